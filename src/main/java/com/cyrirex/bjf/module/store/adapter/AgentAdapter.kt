/*
 * Shows each Agent as an item_channel_store_agents row with only its name and mobile, while
 * agentid and userimg are not displayed.
 */
package com.cyrirex.bjf.module.store.adapter

import android.widget.TextView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.store.bean.Agent
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class AgentAdapter(data: MutableList<Agent>? ) :
    BaseQuickAdapterKt<Agent>(R.layout.item_channel_store_agents,data) {

    /**
     * Each call looks up both TextViews again on the row's containerView and overwrites their
     * text, so a reused row never keeps the previous agent's values.
     */
    override fun onBindHelper(): (BaseViewHolderKt, Agent) -> Unit = { holder, item ->
        holder.containerView.findViewById<TextView>(R.id.tv_agent_name).text = item.name
        holder.containerView.findViewById<TextView>(R.id.tv_agent_mobile).text = item.mobile
    }
}
