/*
 * Lists the channel's agents page by page, built on BaseRefreshActivity, and needs no extras to
 * open. initData starts a refresh, and requestData fetches the base class's current page from the
 * view model. noMore stops paging when the view model's isNext flag is 0. Tapping an agent opens
 * AgentReportsActivity with that agent's agentid, which becomes its agent_Id extra. Errors reuse
 * the empty view.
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
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.adapter.ChannelAgentAdapter
import com.cyrirex.bjf.module.channel.bean.ChannelAgent
import com.cyrirex.bjf.module.channel.viewmodel.CAListVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

/**
 * 我的渠道代理列表
 */
class ChannelAgentsActivity : BaseRefreshActivity<CAListVM, ChannelAgent>() {

    override fun getLayoutId(): Int = R.layout.activity_channel_agents

    override fun initRefreshLayout(): SmartRefreshLayout = findViewById(R.id.refresh_agents)

    /**
     * A 3dp line-coloured divider goes between rows but not below the last one.
     */
    override fun initRefreshView(): RecyclerView = findViewById<RecyclerView>(R.id.rv_agents).apply {
        layoutManager = LinearLayoutManager(this@ChannelAgentsActivity)
        addItemDecoration(
            DividerDecoration(
                ContextCompat.getColor(this@ChannelAgentsActivity, R.color.line),
                UiUtils.dp2px(3F)
            ).apply {
                setDrawLastItem(false)
            })
    }

    override fun initEmptyView(): View? = findViewById(R.id.empty_layout)

    /**
     * A failed load shows the same empty layout as a list with no agents.
     */
    override fun showError() {
        showEmpty()
    }

    /**
     * Paging ends when the view model's isNext returns 0. The loaded items are not checked.
     */
    override fun noMore(items: MutableList<ChannelAgent>) =
        viewModel.isNext == 0

    override fun createAdapter(): BaseQuickAdapter<ChannelAgent, BaseViewHolderKt> =
        ChannelAgentAdapter(null).apply {
            // Reads the tapped agent from the base class's mAdapter by position.
            setOnItemClickListener { _, _, position ->
                val agent = mAdapter.data[position]
                AgentReportsActivity.start(this@ChannelAgentsActivity, agent.agentid)
            }
        }

    override fun requestData() {
        // page comes from the base class, which resets it on refresh and moves it on load-more.
        viewModel.getAllAgents(page)
    }

    override fun initData() {
        super.initData()
        // Starts the first load once super.initData has finished the base setup.
        startRefresh()
    }

    companion object {
        /**
         * Takes only a context, because this list depends on no passed-in id.
         */
        fun start(context: Context) {
            val intent = Intent(context, ChannelAgentsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
