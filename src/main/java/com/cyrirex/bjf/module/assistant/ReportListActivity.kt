/*
 * Shows one paged list of reports, either rejected or confirmed, chosen by the list_type extra
 * that start() writes. The activity hands its RecyclerView, SmartRefreshLayout, empty view,
 * adapter and request hook to BaseRefreshActivity. requestData sends the current page and listType
 * to ReportListVM, and noMore reads the view model's isNext. Tapping a row opens
 * HandleReportActivity for that report's electronics_id.
 */
package com.cyrirex.bjf.module.assistant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.selmemex.module_base.widget.TitleView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.assistant.adapter.ConfirmReportAdapter
import com.cyrirex.bjf.module.assistant.adapter.RejectReportAdapter
import com.cyrirex.bjf.module.assistant.bean.Report
import com.cyrirex.bjf.module.assistant.viewmodel.ReportListVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

/**
 * Desc: 报备列表
 */
class ReportListActivity: BaseRefreshActivity<ReportListVM, Report>(){
    /**
     * These are the values of the list_type extra. start() and listType must use the same numbers,
     * and createAdapter and initView branch on them.
     */
    companion object {
        val REJECT_LIST = 0
        var CONFIRM_LIST = 1
            private set

        /**
         * Callers pass REJECT_LIST or CONFIRM_LIST. Any other number shows the reject adapter and
         * leaves the title unset.
         */
        fun start(context: Context, listType: Int) {
            val intent = Intent(context, ReportListActivity::class.java)
            intent.putExtra("list_type", listType)
            context.startActivity(intent)
        }
    }

    /**
     * Read under the same "list_type" key that start() writes, with REJECT_LIST given as the
     * fallback.
     */
    private val listType: Int by extraDelegate<Int>("list_type", REJECT_LIST)

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.rv_report_list).apply {
            this.layoutManager = LinearLayoutManager(this@ReportListActivity)
            // Rows are separated by a 3dp line in the line colour.
            val dividerDecoration = DividerDecoration(ContextCompat.getColor(this@ReportListActivity, R.color.line), UiUtils.dp2px(3f))
            dividerDecoration.setDrawLastItem(false)//设置不画最后一条
            addItemDecoration(dividerDecoration)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.refresh_report)
    }

    override fun createAdapter(): BaseQuickAdapter<Report, BaseViewHolderKt> {
        // Only CONFIRM_LIST gets ConfirmReportAdapter. A value of 0, or an unknown value such as
        // 5, gets RejectReportAdapter.
        return when(listType){
            REJECT_LIST ->{
                RejectReportAdapter(null)
            }
            CONFIRM_LIST ->{
                ConfirmReportAdapter(null)
            }
            else ->{
                RejectReportAdapter(null)
            }
        }
    }

    override fun requestData() {
        // listType goes with the page number, so the requested list is the same kind that
        // createAdapter chose an adapter for.
        viewModel.reportList(page,listType)
    }

    override fun initEmptyView(): View? {
        return findViewById<View>(R.id.empty_layout)
    }

    /**
     * A failed load shows the same empty layout as an empty result.
     */
    override fun showError() {
        showEmpty()
    }

    override fun noMore(items: MutableList<Report>): Boolean {
        // Paging stops only when the view model's isNext reports 0. The items just loaded are
        // not checked.
        return viewModel.isNext == 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reject_report
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // An unknown listType matches no branch, so the title stays as the layout defines it.
        when(listType){
            REJECT_LIST ->{
                findViewById<TitleView>(R.id.title_view).setTitleContent("退回报备列表")
            }
            CONFIRM_LIST ->{
                findViewById<TitleView>(R.id.title_view).setTitleContent("确认报备列表")
            }
        }

        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // position is the tapped row in the adapter's data list, so data is that report,
                // and its electronics_id selects what HandleReportActivity opens.
                val data = mAdapter.data[position]
                HandleReportActivity.start(this@ReportListActivity,data.electronics_id)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Starts the first load as soon as the screen opens. Later pages come through requestData.
        startRefresh()
    }
}
