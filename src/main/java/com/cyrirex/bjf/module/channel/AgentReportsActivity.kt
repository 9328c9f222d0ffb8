/*
 * Lists the reports of one agent page by page, built on BaseRefreshActivity. start passes the
 * agent id under the "agent_Id" extra, which the delegated agentId property reads back. initData
 * starts a refresh, and requestData asks the view model for that agent's current page. noMore ends
 * paging from the view model's isNext flag. Tapping a row opens the report detail by its
 * electronics_id, and load errors show the empty view.
 */
package com.cyrirex.bjf.module.channel

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.adapter.ReportAdapter
import com.cyrirex.bjf.module.channel.bean.Report
import com.cyrirex.bjf.module.channel.viewmodel.AgentReportsVM
import com.cyrirex.bjf.module.common.AllReportDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class AgentReportsActivity : BaseRefreshActivity<AgentReportsVM, Report>() {

    /**
     * The key must match the one written in start; without the extra, agentId is "".
     */
    private val agentId: String by extraDelegate("agent_Id", "")

    override fun getLayoutId(): Int = R.layout.activity_channel_agent_reports

    override fun initRefreshLayout(): SmartRefreshLayout = findViewById(R.id.refresh_reports)

    /**
     * A 3dp line-coloured divider goes between rows but not after the last one.
     */
    override fun initRefreshView(): RecyclerView = findViewById<RecyclerView>(R.id.cy_reports).apply {
        layoutManager = LinearLayoutManager(this@AgentReportsActivity)
        addItemDecoration(
            DividerDecoration(
                ContextCompat.getColor(this@AgentReportsActivity, R.color.line),
                UiUtils.dp2px(3F)
            ).apply {
                setDrawLastItem(false)
            })
    }

    override fun createAdapter(): BaseQuickAdapter<Report, BaseViewHolderKt> =
        ReportAdapter(null).apply {
            // Reads the tapped item from the base class's mAdapter by position.
            setOnItemClickListener { _, _, position ->
                val report = mAdapter.data[position]
                AllReportDetailActivity.start(this@AgentReportsActivity, report.electronics_id)
            }
        }

    override fun initEmptyView(): View? = findViewById(R.id.empty_layout)

    /**
     * Errors have no view of their own and reuse the empty layout.
     */
    override fun showError() {
        showEmpty()
    }

    /**
     * Paging ends when the view model's isNext returns 0. The loaded items are not checked.
     */
    override fun noMore(items: MutableList<Report>) =
        viewModel.isNext == 0

    override fun requestData() {
        // page is held by the base class, which moves it between first load and load-more.
        viewModel.channelAgentReports(agentId, page)
    }

    override fun initData() {
        super.initData()
        // Triggers the first load only after the base setup in super.initData has run.
        startRefresh()
    }

    companion object {
        fun start(context: Context, agentId: String) {
            val intent = Intent(context, AgentReportsActivity::class.java)
            // Same key that the agentId delegate reads.
            intent.putExtra("agent_Id", agentId)
            context.startActivity(intent)
        }
    }
}
