/*
 * Binds one OrderListBean to an item_order_list row. The lambda from onBindHelper runs with the
 * view holder as its receiver, so the synthetic view names refer to that row's views. It fills in
 * the order fields, formats the price, and shows or hides the agent lines according to
 * customer_source.
 */
package com.cyrirex.bjf.module.common

import android.view.View
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.common.bean.OrderListBean
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_order_list.*

class OrderListAdapter(data: MutableList<OrderListBean>?) : BaseQuickAdapterKt<OrderListBean>(R.layout.item_order_list, data) {
    override fun onBindHelper(): BaseViewHolderKt.(OrderListBean) -> Unit = { item ->
        tv_order_number.text = "订单编号:${item.orderid}"
        tv_order_status.text = item.statusname
        tv_customer_name.text = item.customer_name
        tv_customer_phone.text = item.customer_mobile
        tv_order_time.text = item.order_time
        //成交额能解析成数字时换算成万元显示，否则原样显示
        val price = item.totalprice.toDoubleOrNull()
        if (price != null) {
            // totalprice "1500000" parses to 1500000.0 and shows as "150.0万元". Nothing is rounded,
            // so "12345" shows "1.2345万元".
            tv_order_price.text = "${price / 10000}万元"
        } else {
            // Text that does not parse as a number, including an empty string, is shown exactly as
            // received.
            tv_order_price.text = item.totalprice
        }
        tv_house_address.text = item.houseaddress
        //区分客源显示
        tv_customer_source.text = when (item.customer_source) {
            "0" -> "自置"
            "1" -> "自拓"
            "2" -> "经纪人"
            else -> "自置"
        }
        when (item.customer_source) {
            "0" -> {
                // Rows are recycled, so each branch sets the visibility of all four agent views
                // instead of trusting what the previous item left behind.
                tv_agent_name_title.visibility = View.GONE
                tv_agent_name.visibility = View.GONE

                tv_agent_phone_title.visibility = View.GONE
                tv_agent_phone.visibility = View.GONE
            }
            "1" -> {
                tv_agent_name_title.visibility = View.VISIBLE
                tv_agent_name.visibility = View.VISIBLE
                // Source "1" reuses the agent name slot with its own label and the extensionpeople
                // value, and keeps the phone line hidden.
                tv_agent_name_title.text = "自拓人:"
                tv_agent_name.text = item.extensionpeople

                tv_agent_phone_title.visibility = View.GONE
                tv_agent_phone.visibility = View.GONE
            }
            "2" -> {
                tv_agent_name_title.visibility = View.VISIBLE
                tv_agent_name.visibility = View.VISIBLE
                tv_agent_phone_title.visibility = View.VISIBLE
                tv_agent_phone.visibility = View.VISIBLE
                tv_agent_name_title.text = "经纪人:"
                tv_agent_name.text = item.agentname
                tv_agent_name_title.text = "经纪人:"
                tv_agent_phone.text = item.agentmobile

            }
        }
    }
}
