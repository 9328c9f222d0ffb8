/*
 * Lists the manager's reports in a paged, pull-to-refresh list built on BaseRefreshActivity, which
 * calls the overrides here to get its views, adapter and data. requestData fetches the current
 * page, paging stops once the view model reports isNext as 0, and errors show the empty view.
 * Tapping a row opens that report's detail screen, and the add button opens the report form. The
 * first refresh starts as soon as initData runs.
 */
package com.cyrirex.bjf.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.business.ZTReportActivity
import com.cyrirex.bjf.module.common.AllReportDetailActivity
import com.cyrirex.bjf.module.manager.adapter.ManagerReportAdapter
import com.cyrirex.bjf.module.manager.bean.ManagerReport
import com.cyrirex.bjf.module.manager.viewmodel.ManagerReportsVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class ManagerReportsActivity : BaseRefreshActivity<ManagerReportsVM, ManagerReport>() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ManagerReportsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_manager_reports
    }

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.cy_reports).apply {
            layoutManager = LinearLayoutManager(this@ManagerReportsActivity)
            // Rows are separated by a 3dp divider in the line color, and no divider is drawn after
            // the last row.
            val divider = DividerDecoration(
                ContextCompat.getColor(
                    this@ManagerReportsActivity,
                    R.color.line
                ), UiUtils.dp2px(3f)
            )
            divider.setDrawLastItem(false)
            addItemDecoration(divider)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_reports)
    }

    override fun createAdapter(): BaseQuickAdapter<ManagerReport, BaseViewHolderKt> {
        return ManagerReportAdapter(null).apply {
            // Finds the report at that position in the adapter's current data and passes its
            // electronics_id to the detail screen.
            setOnItemClickListener { _, _, position ->
                val managerReport = mAdapter.data[position]

                AllReportDetailActivity.start(this@ManagerReportsActivity, managerReport.electronics_id)
            }
        }
    }

    override fun initEmptyView(): View? {
        return findViewById(R.id.empty_layout)
    }

    override fun showError() {
        showEmpty()
    }

    /**
     * The loaded items are ignored; whether more pages exist depends only on the view model's
     * isNext flag.
     */
    override fun noMore(items: MutableList<ManagerReport>): Boolean {
        return getViewModel().isNext == 0
    }

    override fun requestData() {
        getViewModel().managerReports(page)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.tv_add_report).clickWithTrigger {
            //添加报备
            ZTReportActivity.start(this@ManagerReportsActivity, "填写报备")
        }
    }

    /**
     * Starts the first load right after the base initData runs, so the list fills without a manual
     * pull.
     */
    override fun initData() {
        super.initData()
        startRefresh()
    }

}
