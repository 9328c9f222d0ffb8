/*
 * Binds each ChannelAgent to an item_channel_agents row by copying name, mobile, atime and
 * reportnums into four text views with no formatting. The lambda from onBindHelper runs with the
 * row's view holder as receiver, so containerView is that row's view.
 */
package com.cyrirex.bjf.module.channel.adapter

import android.widget.TextView

import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.bean.ChannelAgent
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class ChannelAgentAdapter(data: MutableList<ChannelAgent>?) :
    BaseQuickAdapterKt<ChannelAgent>(R.layout.item_channel_agents, data) {
    override fun onBindHelper(): (BaseViewHolderKt.(item: ChannelAgent) -> Unit) {
        return { item ->
            containerView.findViewById<TextView>(R.id.tv_agent_name).text = item.name
            containerView.findViewById<TextView>(R.id.tv_agent_mobile).text = item.mobile
            containerView.findViewById<TextView>(R.id.tv_agent_atime).text = item.atime
            containerView.findViewById<TextView>(R.id.tv_report_num).text = item.reportnums
        }
    }

}
