/*
 * Binds each Message's content and sendtime into an item_message_list row. The isread and id
 * fields are not displayed, and the adapter accepts a null starting list.
 */
package com.cyrirex.bjf.module.setting

import com.cyrirex.bjf.R
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

import kotlinx.android.synthetic.main.item_message_list.view.*

class MessageAdapter(data:MutableList<Message>?) : BaseQuickAdapterKt<Message>(R.layout.item_message_list,data) {
    override fun onBindHelper(): (BaseViewHolderKt, Message) -> Unit ={
        holder,item ->
        holder.containerView.tv_content.text = item.content
        holder.containerView.tv_send_time.text = item.sendtime
    }
}
