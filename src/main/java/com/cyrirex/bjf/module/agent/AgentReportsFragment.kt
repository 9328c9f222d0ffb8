/*
 * Shows a paged, pull-to-refresh list of agent reports for one status. getInstance stores the
 * status code in the fragment arguments, and the type delegate reads it back. requestData sends
 * that type and the current page to AgentReportsVM. Whether more pages remain depends only on the
 * view model's isNext flag. The first load is started in initData, and tapping a row opens
 * AllReportDetailActivity for that report's electronics_id.
 */
package com.cyrirex.bjf.module.agent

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
import com.cyrirex.bjf.module.agent.adapter.AgentReportAdapter
import com.cyrirex.bjf.module.agent.bean.AgentReport
import com.cyrirex.bjf.module.agent.viewmodel.AgentReportsVM
import com.cyrirex.bjf.module.common.AllReportDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class AgentReportsFragment : BaseRefreshFragment<AgentReportsVM, AgentReport>() {

    /**
     * Reads the same key that getInstance writes. Without arguments it falls back to 0, which
     * matches none of the three status constants.
     */
    private val type by extraDelegate(extraName = "agent_report_type", defaultValue = 0)

    companion object {
        // Status codes 1 to 3 sent to the server through requestData.
        val WAIT_HANDLE = 1
        val HAVE_HANDLE = 2
        val REJECT = 3
        fun getInstance(type: Int): AgentReportsFragment {
            val fragment = AgentReportsFragment()
            val bundle = Bundle()
            bundle.putInt("agent_report_type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * requireView throws IllegalStateException if it is called before the fragment's view exists,
     * so these lookups only work once the layout is inflated.
     */
    override fun initEmptyView(): View = requireView().findViewById(R.id.empty_layout)

    override fun getLayoutRes(): Int {
        return R.layout.fragment_agent_reports
    }

    override fun initRefreshView(): RecyclerView {
        return requireView().findViewById<RecyclerView>(R.id.rv_report_list).apply {
            layoutManager = LinearLayoutManager(activity)
            val divider = DividerDecoration(
                ContextCompat.getColor(activity as Context, R.color.line),
                UiUtils.dp2px(2f)
            ).apply {
                // The divider line is 2dp thick and uses the line colour.
                setDrawLastItem(false)
            }
            addItemDecoration(divider)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout =
            requireView().findViewById(R.id.refresh_report_list)

    override fun createAdapter(): BaseQuickAdapter<AgentReport, BaseViewHolderKt> {
        return AgentReportAdapter(null).apply {
            setOnItemClickListener { _, _, position ->
                val item = mAdapter.data[position]
                AllReportDetailActivity.start(activity as Context, item.electronics_id)
            }
        }
    }

    override fun requestData() {
        // For example, a fragment created with REJECT asks for type 3 at the current page.
        viewModel.getReports(type, page)
    }

    override fun showError() {
        // A failed load shows the empty layout rather than a separate error view.
        showEmpty()
    }

    /**
     * Paging stops when the view model reports isNext as 0. The received items are not checked.
     */
    override fun noMore(items: MutableList<AgentReport>): Boolean = viewModel.isNext == 0

    override fun initData() {
        super.initData()
        // Starts the first refresh after the base setup, so the list loads as soon as the
        // fragment's data is initialised.
        startRefresh()
    }

}
