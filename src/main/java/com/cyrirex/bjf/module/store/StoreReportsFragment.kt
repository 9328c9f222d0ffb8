/*
 * Shows one paged, refreshable list of store reports filtered by a status type read from the
 * fragment's arguments. The base refresh fragment calls requestData for each page, which asks
 * StoreReportsVM for that type and page. noMore checks the view model's isNext flag to stop
 * paging, and tapping a row opens the report detail by its electronics_id. initData starts the
 * first load.
 */
package com.cyrirex.bjf.module.store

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
import com.cyrirex.bjf.module.common.AllReportDetailActivity
import com.cyrirex.bjf.module.store.adapter.StoreReportAdapter
import com.cyrirex.bjf.module.store.bean.StoreReport
import com.cyrirex.bjf.module.store.viewmodel.StoreReportsVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class StoreReportsFragment : BaseRefreshFragment<StoreReportsVM, StoreReport>() {

    /**
     * The key must match the one getInstance writes into the arguments, or the list would not get
     * the type chosen for its tab.
     */
    private val type: Int by extraDelegate("agent_report_type", 0)

    /**
     * Uses view!!, so calling this before the fragment's view exists throws a
     * NullPointerException.
     */
    override fun initEmptyView(): View = view!!.findViewById(R.id.empty_layout)

    override fun getLayoutRes(): Int {
        return R.layout.fragment_store_reports
    }

    /**
     * Rows are split by a 2dp divider in the line colour, with no divider after the last row.
     */
    override fun initRefreshView(): RecyclerView {
        return view!!.findViewById<RecyclerView>(R.id.rv_report_list).apply {
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(
                DividerDecoration(
                    ContextCompat.getColor(activity as Context, R.color.line),
                    UiUtils.dp2px(2f)
                ).apply { setDrawLastItem(false) })
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return view!!.findViewById(R.id.refresh_report_list)
    }

    override fun createAdapter(): BaseQuickAdapter<StoreReport, BaseViewHolderKt> {

        return StoreReportAdapter(null).apply {
            setOnItemClickListener { _, _, position ->
                val report = mAdapter.data[position]
                AllReportDetailActivity.start(activity as Context, report.electronics_id)
            }
        }
    }

    override fun requestData() {
        viewModel.getReports(type, page)
    }

    /**
     * A failed load shows the same empty view as an empty result, so there is no separate error
     * state here.
     */
    override fun showError() {
        showEmpty()
    }

    /**
     * Paging ends only when the view model reports isNext as 0, whatever the size of the
     * returned page.
     */
    override fun noMore(items: MutableList<StoreReport>): Boolean {
        return viewModel.isNext == 0
    }

    override fun initData() {
        super.initData()
        // Starts loading the first page as soon as data setup finishes, without waiting for the
        // user to pull to refresh.
        startRefresh()
    }

    companion object {
        /**
         * These are the status codes passed to getReports. StoreReportListActivity builds its tabs
         * in this order, 0 to 3.
         */
        val ALL = 0
        val WAIT_HANDLE = 1
        val HAVE_HANDLE = 2
        val REJECT = 3

        /**
         * Puts the type in the arguments Bundle, where the type delegate reads it back. Arguments
         * are kept when the system recreates the fragment, so the type survives that too.
         */
        fun getInstance(type: Int): StoreReportsFragment {
            val fragment = StoreReportsFragment()
            Bundle().apply {
                putInt("agent_report_type", type)
                fragment.arguments = this
            }
            return fragment
        }
    }
}
