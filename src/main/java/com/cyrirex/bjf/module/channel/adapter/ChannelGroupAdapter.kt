/*
 * Binds each ChannelGroup to an item_channel_group row. The name goes in unchanged, and each of
 * the four counts gets a Chinese label prefix: today's stores, total stores, today's agents and
 * total agents. The onBindHelper lambda runs with the row's view holder as receiver, so every
 * findViewById call searches only that row.
 */
package com.cyrirex.bjf.module.channel.adapter

import android.widget.TextView

import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.bean.ChannelGroup
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class ChannelGroupAdapter(data: MutableList<ChannelGroup>?) :
    BaseQuickAdapterKt<ChannelGroup>(R.layout.item_channel_group, data) {

    override fun onBindHelper(): (BaseViewHolderKt.(item: ChannelGroup) -> Unit) {
        return { item ->
            containerView.findViewById<TextView>(R.id.tv_group_name).text = item.name
            containerView.findViewById<TextView>(R.id.tv_today_store_count).text =
                "今日门店：${item.todaystorecount}"
            containerView.findViewById<TextView>(R.id.tv_store_count).text =
                "总门店：${item.storecount}"
            containerView.findViewById<TextView>(R.id.tv_today_agent_count).text =
                "今日经纪人：${item.todayagentcount}"
            containerView.findViewById<TextView>(R.id.tv_agent_count).text =
                "总经纪人：${item.agentcount}"
        }
    }
}
