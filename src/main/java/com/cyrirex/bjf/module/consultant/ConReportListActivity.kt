/*
 * Shows a paged list of consultant reports, either all of them or only the returned ones,
 * depending on an int extra that start writes. requestData passes reportType and the inherited
 * page number to the view model. noMore ends paging once the view model's isNext is 0. Tapping a
 * row opens the detail screen for that report, and load errors show the empty view.
 */
package com.cyrirex.bjf.module.consultant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.selmemex.module_base.widget.TitleView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.consultant.adapter.ConReportListAdapter
import com.cyrirex.bjf.module.consultant.bean.ConsultantReport
import com.cyrirex.bjf.module.consultant.viewmodel.ConReportListVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

/**
 * 列表展示我的报备或退回报备信息
 */
class ConReportListActivity : BaseRefreshActivity<ConReportListVM, ConsultantReport>() {

    /**
     * Read from the "report_type" extra, which start writes; when the extra is missing it falls
     * back to REPORT_ALL, so the list shows all reports.
     */
    private val reportType by extraDelegate("report_type", REPORT_ALL)

    override fun getLayoutId() = R.layout.activity_con_report_list

    override fun initRefreshView(): RecyclerView = findViewById<RecyclerView>(R.id.rv_report_list).apply {
        layoutManager = LinearLayoutManager(this@ConReportListActivity)
        // The divider uses the line colour and is 3 dp thick; it is not drawn after the last row.
        val decoration = DividerDecoration(ContextCompat.getColor(this@ConReportListActivity, R.color.line), UiUtils.dp2px(3f))
        decoration.setDrawLastItem(false)
        addItemDecoration(decoration)
    }

    override fun initRefreshLayout(): SmartRefreshLayout = findViewById(R.id.refresh_report_list)

    override fun initEmptyView(): View = findViewById(R.id.empty_layout)

    /**
     * Errors get no screen of their own, so a failed load looks the same as an empty result.
     */
    override fun showError() {
        showEmpty()
    }

    /**
     * Whether more pages exist is decided only by the view model's isNext flag being 0. The size
     * of the returned items is not checked.
     */
    override fun noMore(items: MutableList<ConsultantReport>) = viewModel.isNext == 0

    /**
     * The adapter starts with null data; the click handler looks the row up in mAdapter.data by
     * position, so it always sees the list as it is now.
     */
    override fun createAdapter(): BaseQuickAdapter<ConsultantReport, BaseViewHolderKt> = ConReportListAdapter(null).apply {
        setOnItemClickListener { _, _, position ->
            val report: ConsultantReport = mAdapter.data[position]
            // Passes false as the third argument, while PerfectReportFragment passes true only for
            // its pending tab.
            ConReportDetailActivity.start(this@ConReportListActivity, report.id, false)
        }
    }

    override fun requestData() {
        viewModel.getReportList(reportType, page)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Any reportType other than 0 or 1 keeps whatever title the layout sets.
        if (reportType == REPORT_ALL) {//展示全部报备
            findViewById<TitleView>(R.id.title_view).setTitleContent("我的报备")
        } else if (reportType == REPORT_REJTECT) {//展示被退回的报备
            findViewById<TitleView>(R.id.title_view).setTitleContent("退回报备")
        }
    }

    override fun initData() {
        super.initData()
        // Starts the first load once data setup is done; later pages come through requestData.
        startRefresh()
    }

    companion object {

        fun start(context: Context, conReportType: Int) {
            val intent = Intent(context, ConReportListActivity::class.java)
            intent.putExtra("report_type", conReportType)
            context.startActivity(intent)
        }

        /**
         * Callers pass these constants to start; REPORT_REJTECT is a var whose setter is private,
         * so code outside the companion can read it but not change it.
         */
        val REPORT_ALL = 0//我的报备
        var REPORT_REJTECT = 1//报备被退回
            private set
    }

}
