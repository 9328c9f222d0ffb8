/*
 * Shows a store's agents in a pull-to-refresh, paged list. It hands the base refresh activity its
 * recycler view, refresh layout, adapter and empty layout. requestData passes the current page to
 * the view model's storeAgentList, and noMore reads the view model's isNext flag. The first load
 * starts from initData, and failed loads fall back to the empty layout.
 */
package com.cyrirex.bjf.module.store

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
import com.cyrirex.bjf.module.store.adapter.AgentAdapter
import com.cyrirex.bjf.module.store.bean.Agent
import com.cyrirex.bjf.module.store.viewmodel.StoreAgentListVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

/**
 * 门店经纪人
 */
class StoreAgentListActivity : BaseRefreshActivity<StoreAgentListVM, Agent>() {


    companion object {
        /**
         * The intent carries no extras, so the screen needs no arguments from its caller.
         */
        fun start(context: Context) {
            val intent = Intent(context, StoreAgentListActivity::class.java)
            context.startActivity(intent)

        }
    }

    override fun getLayoutId() = R.layout.activity_store_agent_list


    override fun initRefreshView(): RecyclerView {
        val cyAgents: RecyclerView = findViewById(R.id.cy_agents)
        cyAgents.layoutManager = LinearLayoutManager(this)
        // The divider is 3 dp in the line colour, converted to pixels for the screen density, and
        // the last row gets no divider.
        val decoration=DividerDecoration(ContextCompat.getColor(this,R.color.line), UiUtils.dp2px(3f))
        decoration.setDrawLastItem(false)
        cyAgents.addItemDecoration(decoration)
        return cyAgents
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_agents)
    }

    override fun createAdapter(): BaseQuickAdapter<Agent, BaseViewHolderKt> {

        // The adapter starts with null data, so it shows no rows until a page arrives.
        return AgentAdapter(null)
    }

    override fun initEmptyView(): View? {
        return findViewById(R.id.empty_layout)
    }

    override fun showError() {
        // An error shows the same empty layout as an empty result.
        showEmpty()
    }

    override fun noMore(items: MutableList<Agent>): Boolean {
        // Paging ends only when the view model's isNext is 0; the loaded items are not counted,
        // so a short page alone does not stop loading.
        return viewModel.isNext==0
    }

    override fun requestData() {
        viewModel.storeAgentList(page)
    }

    override fun initData() {
        super.initData()
        // startRefresh follows super.initData, so the first load starts after the base
        // initialisation.
        startRefresh()
    }
}
