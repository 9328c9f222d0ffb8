/*
 * Shows a single message. start stores the id under message_id, and the delegate reads it back
 * with an empty-string default. initData registers the observer before requesting the detail, so
 * the response fills the content and send-time views.
 */
package com.cyrirex.bjf.module.setting

import android.content.Context
import android.content.Intent

import androidx.lifecycle.Observer

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.ExtrasDelegate
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.setting.bean.MessageDetail
import com.cyrirex.bjf.module.setting.viewmodel.MessageDetailVM

import kotlinx.android.synthetic.main.activity_message_detail.*

class MessageDetailActivity : BaseViewModelActiivty<MessageDetailVM>() {
    private val messageId by ExtrasDelegate("message_id", "")

    override fun getLayoutId(): Int {
        return R.layout.activity_message_detail
    }

    override fun initData() {
        super.initData()
        viewModel.detailResponse.observe(this, Observer<MessageDetail> {
            tv_content.text = it.content
            // The send time is shown after a fixed label prefix.
            tv_send_time.text = "发送时间："+it.sendtime
        })
        viewModel.getMessageDetail(messageId)
    }

    companion object {
        fun start(context: Context, messageId: String) {
            val intent = Intent(context, MessageDetailActivity::class.java)
            intent.putExtra("message_id", messageId)
            context.startActivity(intent)
        }
    }
}
