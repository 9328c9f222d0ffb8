/*
 * Binds each Orderlist into an item_comm_order row. Agent, customer, house type, time, status and
 * total commission are copied as plain text. The commission and bonus rows appear whenever their
 * strings are non-empty, unlike the positive-number test in CommOrderAdapter, so "0" is still
 * displayed. Both branches set visibility because rows are recycled.
 */
package com.cyrirex.bjf.module.common.adapter

import android.view.View
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.common.bean.Orderlist
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_comm_order.view.*

class CommOrderListAdapter(data: MutableList<Orderlist>?) :
    BaseQuickAdapterKt<Orderlist>(R.layout.item_comm_order, data) {

    // zong_commission is assigned raw, without the 元 suffix that commission and bonus get.
    override fun onBindHelper(): BaseViewHolderKt.(item: Orderlist) -> Unit = { item ->
        containerView.tv_agent.text = item.agentname
        containerView.tv_customer.text = item.customer_name
        containerView.tv_house_type.text = item.housetypename
        containerView.tv_order_time.text = item.atime
        containerView.tv_status_name.text = item.statusname

        containerView.tv_zong_commission.text = item.zong_commission

        if(item.commission.isNotEmpty()){
            containerView.tv_commission_title.visibility = View.VISIBLE
            containerView.tv_commission.visibility = View.VISIBLE
            // Commission is shown with a leading minus, so "300" becomes "-300元". Bonus gets no
            // sign.
            containerView.tv_commission.text = "-${item.commission}元"
        }else{
            // Only an empty string hides these views. A blank such as " " counts as non-empty and
            // is shown.
            containerView.tv_commission_title.visibility = View.GONE
            containerView.tv_commission.visibility = View.GONE
        }

        if(item.bonus.isNotEmpty()){
            containerView.tv_bonus_title.visibility = View.VISIBLE
            containerView.tv_bonus.visibility = View.VISIBLE
            containerView.tv_bonus.text = "${item.bonus}元"
        }else{
            containerView.tv_bonus_title.visibility = View.GONE
            containerView.tv_bonus.visibility = View.GONE
        }
    }
}
