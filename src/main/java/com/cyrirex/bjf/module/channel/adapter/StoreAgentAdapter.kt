/*
 * Shows StoreAgent records as rows of the item_channel_store_agents layout through
 * BaseQuickAdapterKt.
 */
package com.cyrirex.bjf.module.channel.adapter

import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.bean.StoreAgent
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_channel_store_agents.*

class StoreAgentAdapter(data: MutableList<StoreAgent>?) : BaseQuickAdapterKt<StoreAgent>(R.layout.item_channel_store_agents, data) {

    // Each bind copies only the agent's name and mobile into the row, with no formatting and no
    // fallback for empty values.
    override fun onBindHelper(): (BaseViewHolderKt, StoreAgent) -> Unit =
        { helper, item ->
            helper.tv_agent_name.text = item.name
            helper.tv_agent_mobile.text = item.mobile
        }
}
