/*
 * Shows a paged, refreshable list of orders for a single status. The overrides supply
 * BaseRefreshFragment with its list view, refresh layout, empty view, adapter and end-of-paging
 * check, and requestData asks OrderListVM for the current page. The status comes from the
 * arguments written by getInstance. The logged-in role decides what tapping a row opens. The first
 * load starts in initData, and any OrderRefreshEvent on the event bus starts another.
 */
package com.cyrirex.bjf.module.common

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
import com.cyrirex.bjf.bean.OrderRefreshEvent
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.assistant.EditOrderActivity
import com.cyrirex.bjf.module.common.bean.OrderListBean
import com.cyrirex.bjf.module.common.viewmodel.OrderListVM
import com.cyrirex.bjf.module.order.OrderDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import org.greenrobot.eventbus.Subscribe

class OrderListFragment : BaseRefreshFragment<OrderListVM, OrderListBean>() {
    /**
     * Read on first use, so UserLoginBiz must already hold the role by the time a row is tapped.
     */
    private val roleId by lazy { UserLoginBiz.getInstance().roleId }
    /**
     * Read under the same key that getInstance writes, with 0 as the default.
     */
    private val status by extraDelegate("order_status", 0)

    companion object {
        // Status codes 0 to 3 for use with getInstance. The last three have private setters, so
        // callers can read them but not change them.
        val JJ_STATUS = 0
        var SF_STATUS = 1
            private set
        var CJ_STATUS = 2
            private set
        var GB_STATUS = 3
            private set

        fun getInstance(status: Int): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putInt("order_status", status)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Uses view!!, so this must run only after the fragment's view exists. The divider is 3dp
     * thick in the line color and is not drawn after the last row.
     */
    override fun initRefreshView(): RecyclerView =
        view!!.findViewById<RecyclerView>(R.id.rv_order_list).apply {
            layoutManager = LinearLayoutManager(activity)
            DividerDecoration(
                ContextCompat.getColor(activity as Context, R.color.line),
                UiUtils.dp2px(3f)
            ).run { this.setDrawLastItem(false);this; }.let { addItemDecoration(it) }
        }

    override fun initRefreshLayout(): SmartRefreshLayout =
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_order_list)

    override fun createAdapter(): BaseQuickAdapter<OrderListBean, BaseViewHolderKt> =
        OrderListAdapter(null).apply {
            // Role "3" opens the edit screen and role "8" opens the detail screen for the tapped
            // order's id. Any other role gets no response.
            setOnItemClickListener { _, _, position ->
                val order = mAdapter.data[position]
                when (roleId) {
                    "3" -> {
                        EditOrderActivity.start(activity as Context, order.orderid)
                    }
                    "8" -> {
                        OrderDetailActivity.start(activity as Context, order.orderid)
                    }
                }
            }
        }

    override fun requestData() {
        // page comes from the base class, and status keeps every requested page filtered to this
        // fragment's status.
        viewModel.getOrderList(page, status)
    }

    override fun initEmptyView(): View? = view!!.findViewById<View>(R.id.empty_layout)
    override fun getLayoutRes(): Int = R.layout.fragment_order_list
    /**
     * A failed load shows the same empty view as a load with no results.
     */
    override fun showError() {
        showEmpty()
    }

    /**
     * Paging stops when viewModel.isNext is 0. The items passed in are not checked.
     */
    override fun noMore(items: MutableList<OrderListBean>): Boolean = viewModel.isNext == 0

    /**
     * The base setup runs first, then the initial load starts.
     */
    override fun initData() {
        super.initData()
        startRefresh()
    }

    /**
     * Returning true opts into event bus registration, which onRefresh needs in order to receive
     * OrderRefreshEvent.
     */
    override fun isRegistEvent(): Boolean = true

    @Subscribe
    fun onRefresh(event: OrderRefreshEvent) {
        startRefresh()
    }
}
