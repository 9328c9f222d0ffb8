/*
 * Binds each ChannelStore to an item_channel_store row, copying the store name, creation time,
 * address and phone into four text views unchanged. The onBindHelper lambda has the row's view
 * holder as receiver, so containerView lookups stay within that row.
 */
package com.cyrirex.bjf.module.channel.adapter

import android.widget.TextView

import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.bean.ChannelStore
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class ChannelStoreAdapter(data: MutableList<ChannelStore>?) :
    BaseQuickAdapterKt<ChannelStore>(R.layout.item_channel_store, data) {
    override fun onBindHelper(): (BaseViewHolderKt.(item: ChannelStore) -> Unit) {
        return { item ->
            containerView.findViewById<TextView>(R.id.tv_store_name).text = item.storename
            containerView.findViewById<TextView>(R.id.tv_create_time).text = item.createtime
            containerView.findViewById<TextView>(R.id.tv_store_address).text = item.storeaddress
            containerView.findViewById<TextView>(R.id.tv_store_phone).text = item.storemobile
        }
    }

}
