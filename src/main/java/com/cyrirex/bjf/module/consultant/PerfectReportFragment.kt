/*
 * Lists reports for one status, pending or completed, as a paged list inside a fragment. The
 * status comes from the "perfect_status" argument that getInstance sets. It is passed to the
 * adapter, to each page request and to the detail screen. On the pending tab a tap opens the
 * detail with true, and on the completed tab with false. A ReportRefreshEvent received through
 * EventBus starts a refresh.
 */
package com.cyrirex.bjf.module.consultant

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshFragment
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.ReportRefreshEvent
import com.cyrirex.bjf.module.consultant.adapter.PerfectReportAdapter
import com.cyrirex.bjf.module.consultant.bean.PerfectReport
import com.cyrirex.bjf.module.consultant.viewmodel.PerfectListVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import org.greenrobot.eventbus.Subscribe

/**
 * 列表展示待完善或已完善的报告
 */
class PerfectReportFragment : BaseRefreshFragment<PerfectListVM, PerfectReport>() {

    /**
     * Read from the "perfect_status" argument that getInstance writes; when the argument is
     * missing it falls back to PROCESSING.
     */
    private val status by extraDelegate("perfect_status", PROCESSING)

    /**
     * requireView throws if the fragment has no view yet, so these init methods must run only
     * after the view exists.
     */
    override fun initEmptyView(): View = requireView().findViewById(R.id.empty_layout)

    override fun getLayoutRes(): Int = R.layout.fragment_perfect_report

    override fun initRefreshView(): RecyclerView = requireView().findViewById<RecyclerView>(R.id.rv_perfect_report).apply {
        layoutManager = LinearLayoutManager(activity)
        val decoration = DividerDecoration(ContextCompat.getColor(activity as Context, R.color.line), UiUtils.dp2px(1f))
        decoration.setDrawLastItem(false)
        addItemDecoration(decoration)
    }

    override fun initRefreshLayout(): SmartRefreshLayout = requireView().findViewById(R.id.refresh_perfect_report)

    /**
     * The adapter gets the status as well as null data, so the same adapter can show either tab.
     */
    override fun createAdapter(): BaseQuickAdapter<PerfectReport, BaseViewHolderKt> = PerfectReportAdapter(null, status).apply {
        setOnItemClickListener { _, _, position ->
            val report: PerfectReport = mAdapter.data[position]
            // The flag is true only for the pending tab (status 0) and false for the completed tab
            // (status 1).
            ConReportDetailActivity.start(activity as Context, report.id, status == PROCESSING)
        }
    }

    override fun requestData() {
        viewModel.perfectReportList(status, page)
    }

    override fun showError() {
        showEmpty()
    }

    /**
     * Paging stops when the view model reports isNext as 0.
     */
    override fun noMore(items: MutableList<PerfectReport>) = viewModel.isNext == 0

    override fun initData() {
        super.initData()
        startRefresh()
    }

    /**
     * Any ReportRefreshEvent reloads this list, and both tabs' fragments get it.
     */
    @Subscribe
    fun refreshReport(event: ReportRefreshEvent) {
        startRefresh()
    }

    override fun isRegistEvent() = true

    companion object {
        /**
         * Puts status under the same "perfect_status" key that the status field reads.
         */
        fun getInstance(status: Int): PerfectReportFragment {
            return PerfectReportFragment().apply {
                arguments = Bundle().apply {
                    putInt("perfect_status", status)
                }
            }
        }

        val PROCESSING = 0//列表展示待完善报告
        var PROCESSED = 1//展示已完善报告
            private set
    }

}
