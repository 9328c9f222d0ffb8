/*
 * Renders each OrderListBean as an item_manager_search_order row, copying order number, status
 * name, customer and agent names, order and report times, and house address into text views.
 */
package com.cyrirex.bjf.module.manager.adapter

import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.common.bean.OrderListBean
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_manager_search_order.*

class SearchOrderAdapter(data: MutableList<OrderListBean>?) : BaseQuickAdapterKt<OrderListBean>(R.layout.item_manager_search_order, data) {

    override fun onBindHelper(): BaseViewHolderKt.(OrderListBean) -> Unit {
        return {
            // Binding is skipped for a null item, so the row keeps its previous text.
            it?.let {
                // The order number is the only field shown with a label prefix.
                tv_order_number.text = "订单编号:${it.orderid}"
                // The status text is statusname as the data supplies it; nothing here maps codes
                // to labels.
                tv_order_status.text = it.statusname
                tv_customer_name.text = it.customer_name
                tv_agent_name.text = it.agentname
                tv_order_time.text = it.order_time
                tv_report_time.text = it.report_time
                tv_house_address.text = it.houseaddress
            }
        }
    }

}
