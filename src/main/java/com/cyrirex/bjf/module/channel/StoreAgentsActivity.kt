/*
 * Lists the agents of one store page by page, using StoreAgentsVM and the store id passed in the
 * launching intent. The activity gives BaseRefreshActivity its list, refresh layout, adapter and
 * empty view. requestData sends storeId and the current page to channelStoreAgents, and noMore
 * ends paging once the view model's isNext is 0. initData binds the agent count label and then
 * starts the first refresh. Rows have no click handler.
 */
package com.cyrirex.bjf.module.channel

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.adapter.StoreAgentAdapter
import com.cyrirex.bjf.module.channel.bean.StoreAgent
import com.cyrirex.bjf.module.channel.viewmodel.StoreAgentsVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.activity_channel_store_agents.*

class StoreAgentsActivity : BaseRefreshActivity<StoreAgentsVM, StoreAgent>() {

    companion object {
        fun start(context: Context, storeId: String) {
            val intent = Intent(context, StoreAgentsActivity::class.java)
            // The extra key must match the one storeId reads below, or the id is lost.
            intent.putExtra("channel_store_id", storeId)
            context.startActivity(intent)
        }
    }

    // Read from the intent extra "channel_store_id". It falls back to the default given here when
    // start was not used to launch the activity.
    private val storeId: String by extraDelegate("channel_store_id", "")

    override fun getLayoutId() = R.layout.activity_channel_store_agents

    override fun initRefreshView(): RecyclerView {
        return cy_agents.apply {
            layoutManager=LinearLayoutManager(this@StoreAgentsActivity)
            // The divider here is 3 dp thick, and none is drawn after the last row.
            addItemDecoration(DividerDecoration(ContextCompat.getColor(this@StoreAgentsActivity, R.color.line), UiUtils.dp2px(3F)).apply { setDrawLastItem(false) })
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return refresh_agents
    }

    override fun createAdapter(): BaseQuickAdapter<StoreAgent, BaseViewHolderKt> {
        return StoreAgentAdapter(null)
    }

    override fun initEmptyView(): View {
        return empty_layout
    }

    // Failures fall through to showEmpty instead of a dedicated error state.
    override fun showError() {
        showEmpty()
    }

    // items is unused. A value of 0 for isNext stops paging, and any other value, such as 1,
    // continues it.
    override fun noMore(items: MutableList<StoreAgent>): Boolean {
        return viewModel.isNext == 0
    }

    override fun requestData() {
        // storeId is sent as read, including when it holds the fallback value.
        viewModel.channelStoreAgents(storeId, page)
    }

    override fun initData() {
        super.initData()
        // Null counts are ignored, so tv_agents_num keeps its previous text.
        viewModel.agentnumsResponse.observe(this, Observer {
            it?.let { num ->
                tv_agents_num.text = num
            }
        })
        startRefresh()
    }


}
