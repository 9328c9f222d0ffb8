/*
 * Binds each DynamicOrder to an item_channel_order_dynamic row, filling in the order id, customer
 * name, house address, consultant name and order time. The onBindHelper lambda runs on the row's
 * view holder, so containerView is that row's view.
 */
package com.cyrirex.bjf.module.channel.adapter

import android.widget.TextView

import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.bean.DynamicOrder
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class OrderDynamicAdapter(data: MutableList<DynamicOrder>?) :
    BaseQuickAdapterKt<DynamicOrder>(R.layout.item_channel_order_dynamic, data) {

    override fun onBindHelper(): (BaseViewHolderKt.(item: DynamicOrder) -> Unit) {
        return { item ->
            containerView.findViewById<TextView>(R.id.tv_order_id).text = "电子业务编号：${item.orderid}"
            containerView.findViewById<TextView>(R.id.tv_customer_name).text = item.customer_name
            containerView.findViewById<TextView>(R.id.tv_house_address).text = item.houseaddress
            containerView.findViewById<TextView>(R.id.tv_consultant).text =
                item.consultantname
            containerView.findViewById<TextView>(R.id.tv_order_time).text = item.order_time
        }
    }

}
