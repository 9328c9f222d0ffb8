/*
 * Adapter that binds each AgentOrder to an item_agent_order row, copying its id, consultant name,
 * customer name and house type name into the row's text views; the bind lambda runs with the view
 * holder as receiver.
 */
package com.cyrirex.bjf.module.agent.adapter

import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.agent.bean.AgentOrder
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_agent_order.*

class AgentOrderAdapter(data: List<AgentOrder>?) :
    BaseQuickAdapterKt<AgentOrder>(R.layout.item_agent_order, data) {
    override fun onBindHelper():
        (BaseViewHolderKt.(AgentOrder) -> Unit)? = {
        tv_order_id.text = it.id
        tv_consultant.text = it.consoultantname
        tv_customer_name.text = it.customer_name
        tv_house_type.text = it.housetypename
    }
}
