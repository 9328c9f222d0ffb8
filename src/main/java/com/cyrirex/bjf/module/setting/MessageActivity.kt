/*
 * Paged message list built on BaseRefreshActivity. This class supplies the RecyclerView, refresh
 * layout, empty view and adapter, and requestData asks MessageVM for the current page. Tapping a
 * row opens its detail screen. Long-pressing a row asks for confirmation, then deletes the message
 * through the view model and stores the index so the deleteResponse observer can remove that row.
 * initData registers that observer before calling startRefresh.
 */
package com.cyrirex.bjf.module.setting

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.dialog.CommonDialog
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.setting.viewmodel.MessageVM
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

import kotlinx.android.synthetic.main.activity_message_list.*

class MessageActivity : BaseRefreshActivity<MessageVM, Message>() {
    override fun initRefreshView(): RecyclerView {
        return rv_message.apply {
            layoutManager = LinearLayoutManager(this@MessageActivity)
            // The divider is 1dp high in the line colour, and setDrawLastItem(false) leaves no
            // divider under the final row.
            val decoration = DividerDecoration(color = ContextCompat.getColor(this@MessageActivity,R.color.line),dividerHeight = UiUtils.dp2px(1f))
            decoration.setDrawLastItem(false)
            addItemDecoration(decoration)
        }
    }

    override fun initRefreshLayout(): com.scwang.smartrefresh.layout.SmartRefreshLayout {
        return refresh_message
    }

    private var confirmDialog: CommonDialog? = null

    override fun createAdapter(): BaseQuickAdapter<Message, BaseViewHolderKt> {
        val adapter = MessageAdapter(null)
        adapter.setOnItemClickListener { adapter, view, position ->
            val message = mAdapter.data[position]
            // The message id is handed to the detail screen, which reads it back from its
            // message_id extra.
            MessageDetailActivity.start(this,message.id)
        }

        adapter.setOnItemLongClickListener { adapter, view, position ->
            // Rebuilt on every long click so the confirm action targets the pressed item
            confirmDialog = CommonDialog.getInstance("确认信息", "确认删除消息?", rightClick = {
               delMessage(position)
            })
            confirmDialog?.show(supportFragmentManager, "confirm")
            // Returning true marks the long press as handled.
            true
        }
        return adapter
    }

    // Position of the pending delete, or -1 before any has been requested. Each new request
    // overwrites it, so the observer removes whichever row was requested last.
    private var delIndex=-1
    private fun delMessage(position: Int) {
        delIndex = position
        showLoading()
        val message = mAdapter.data[position]
        viewModel.deleteMessage(message.id)
    }

    override fun requestData() {
        // The current page number is forwarded unchanged to the view model.
        viewModel.getMessages(page)
    }

    override fun getLayoutId(): Int {
    return R.layout.activity_message_list

    }

    override fun initEmptyView(): View? {
        return empty_layout
    }

    override fun initData() {
        super.initData()
        viewModel.deleteResponse.observe(this, Observer {
            dismissLoading()
            if (it == true){
                ToastUtil.showSuccessToast("删除成功")
                // The row is removed by the stored index, not by id, so whatever row sits at
                // delIndex when the response arrives is the one removed.
                mAdapter.remove(delIndex)
            }
        })
        startRefresh()
    }

    // Paging stops when the view model reports isNext as 0, whatever the size of this page.
    override fun noMore(items: MutableList<Message>): Boolean {
        return viewModel.isNext==0
    }

    companion object{
        fun start(context: Context){
            val intent = Intent(context,MessageActivity::class.java)
            context.startActivity(intent)
        }
    }
}
