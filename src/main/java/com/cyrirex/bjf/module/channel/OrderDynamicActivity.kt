/*
 * Shows a paged list of DynamicOrder entries from OrderDynamicVM, filtered by a today/all switch
 * kept in dataType. The activity supplies BaseRefreshActivity with its refresh layout, list,
 * adapter and empty view. requestData sends dataType with the base class's page to
 * channelOrderList, and noMore reads the view model's isNext flag. initData binds the order count
 * label and then calls startRefresh. Each tab click changes dataType, restyles both tabs and
 * refreshes, and tapping a row opens OrderDetailActivity for that row's orderid.
 */
package com.cyrirex.bjf.module.channel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.ConstConfig
import com.cyrirex.bjf.module.channel.adapter.OrderDynamicAdapter
import com.cyrirex.bjf.module.channel.bean.DynamicOrder
import com.cyrirex.bjf.module.channel.viewmodel.OrderDynamicVM
import com.cyrirex.bjf.module.order.OrderDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.activity_channel_order_dynamic.*

/**
 *  @Description:订单动态
 */
class OrderDynamicActivity : BaseRefreshActivity<OrderDynamicVM, DynamicOrder>() {

    companion object {
        /**
         * No extras are passed, so every launch starts on the today filter.
         */
        fun start(context: Context) {
            val intent = Intent(context, OrderDynamicActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Filter sent with every list request. It starts at TYPE_TODAY, and only the two tab click
    // handlers change it.
    private var dataType: Int = ConstConfig.TYPE_TODAY


    override fun getLayoutId() = R.layout.activity_channel_order_dynamic

    override fun initRefreshLayout(): SmartRefreshLayout {
        return refresh_orders
    }

    override fun initRefreshView(): RecyclerView {
        return cy_orders.apply {
            layoutManager=LinearLayoutManager(this@OrderDynamicActivity)
            // Draws a 2 dp divider in the line colour between rows but not below the last one.
            addItemDecoration(DividerDecoration(ContextCompat.getColor(this@OrderDynamicActivity, R.color.line), UiUtils.dp2px(2F)).apply { setDrawLastItem(false) })
        }
    }

    override fun createAdapter(): BaseQuickAdapter<DynamicOrder, BaseViewHolderKt> {
        return OrderDynamicAdapter(null).apply {
            // position indexes the adapter's current data, so the orderid comes from the row
            // visible when tapped.
            setOnItemClickListener { _, _, position ->
                val order=data[position]
                OrderDetailActivity.start(this@OrderDynamicActivity,order.orderid)
            }
        }
    }

    override fun initEmptyView(): View {
        return empty_layout
    }

    // A failed request goes through showEmpty rather than a separate error view.
    override fun showError() {
        showEmpty()
    }

    // The items argument is ignored, and paging stops only when isNext is 0. For example, isNext 1
    // allows another page, and any other nonzero value does too.
    override fun noMore(items: MutableList<DynamicOrder>): Boolean {
        return viewModel.isNext == 0
    }

    override fun requestData() {
        viewModel.channelOrderList(dataType, page)
    }

    override fun initData() {
        super.initData()
        // Null emissions are skipped, so the label keeps the last count it showed.
        viewModel.orderNumsResponse.observe(this, Observer {
            it?.let { num ->
                tv_order_num.text = num
            }
        })
        // Loads the list with the initial dataType, which is today.
        startRefresh()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        tv_type_today.clickWithTrigger {
            // Tapping the tab that is already selected does nothing, so it causes no reload.
            if (dataType != ConstConfig.TYPE_TODAY) {
                dataType = ConstConfig.TYPE_TODAY
                tv_type_today.setTextColor(UiUtils.getColor(R.color.text_orange))
                line_today.setBackgroundColor(UiUtils.getColor(R.color.text_orange))
                tv_type_all.setTextColor(UiUtils.getColor(R.color.text_black))
                // Colour 0 is fully transparent, which hides the underline of the tab being left.
                line_all.setBackgroundColor(0)
                // Refreshes so that requestData runs again with the new dataType.
                startRefresh()
            }
        }

        tv_type_all.clickWithTrigger {
            // This mirrors the today handler with the roles of the two tabs swapped.
            if (dataType != ConstConfig.TYPE_ALL) {
                dataType = ConstConfig.TYPE_ALL
                tv_type_all.setTextColor(UiUtils.getColor(R.color.text_orange))
                line_all.setBackgroundColor(UiUtils.getColor(R.color.text_orange))
                tv_type_today.setTextColor(UiUtils.getColor(R.color.text_black))
                line_today.setBackgroundColor(0)
                startRefresh()
            }
        }
    }

}
