/*
 * Shows a pull-to-refresh, paged list of agent orders of one kind, waiting or done, chosen by the
 * "order_type" extra that start() sets. The overrides give the BaseRefreshActivity base class its
 * RecyclerView, refresh layout, empty view and row adapter. requestData asks AgentOrderVM for the
 * current type and page. The view model's isNext flag decides whether further pages exist. The
 * first load is started from initData.
 */
package com.cyrirex.bjf.module.agent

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
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.agent.adapter.AgentOrderAdapter
import com.cyrirex.bjf.module.agent.bean.AgentOrder
import com.cyrirex.bjf.module.agent.viewmodel.AgentOrderVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.activity_agent_order_list.*

class AgentOrderActivity : BaseRefreshActivity<AgentOrderVM, AgentOrder>() {

    // Read from the "order_type" extra, so the key must match the one start() writes. When the
    // extra is absent the type falls back to WAIT.
    private val type by extraDelegate("order_type",WAIT)

    companion object {
        // initView sets a title only for WAIT and DONE. Any other value leaves the title as the
        // layout has it.
        val WAIT = 0

        val DONE = 1

        fun start(context: Context, orderType:Int) {
            val intent = Intent(context, AgentOrderActivity::class.java)
            intent.putExtra("order_type",orderType)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_agent_order_list

    override fun initRefreshView(): RecyclerView {
        rv_order_list.setLayoutManager(LinearLayoutManager(this))

        // The divider is 3dp high, drawn in the line colour, and is not drawn below the last row.
        rv_order_list.addItemDecoration(DividerDecoration(ContextCompat.getColor(this, R.color.line), UiUtils.dp2px(3F)).also {
            it.setDrawLastItem(false)
        })

        return rv_order_list
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return refresh_order_list
    }

    override fun initEmptyView(): View {
        return empty_layout
    }

    // A failed load shows the same empty view as a load with no orders.
    override fun showError() {
        showEmpty()
    }

    override fun noMore(items: MutableList<AgentOrder>): Boolean {
        // The items passed in are ignored. Only an isNext of exactly 0 stops paging, so any other
        // value allows another page to be requested.
        return getViewModel().isNext == 0
    }

    override fun createAdapter(): BaseQuickAdapter<AgentOrder, BaseViewHolderKt> {
        return AgentOrderAdapter(null)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        if(type == WAIT) {
            title_view.setTitleContent("待结佣订单")
        } else if(type == DONE) {
            title_view.setTitleContent("已结佣订单")
        }
    }

    override fun initData() {
        super.initData()

        startRefresh()
    }

    override fun requestData() {
        // page comes from the base class and is passed to the view model together with the order
        // type.
        getViewModel().getOrderList(type,page)
    }
}
