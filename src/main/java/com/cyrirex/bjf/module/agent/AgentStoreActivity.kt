/*
 * Shows the agent's current store and lets them join or change one. initData attaches the
 * observers first and then requests the agent's own store and the full store list. The myStore
 * result sets the image, name and button label, and the button opens chooseStoreDialog. That
 * dialog exists only after a non-empty store list has arrived. Choosing a store shows a loading
 * state and calls joinStore. A true joinStoreResponse then posts AgentRefreshEvent and closes the
 * screen.
 */
package com.cyrirex.bjf.module.agent

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.AgentRefreshEvent
import com.cyrirex.bjf.module.agent.bean.AgentStore
import com.cyrirex.bjf.module.agent.viewmodel.AgentStoreVM
import kotlinx.android.synthetic.main.activity_agent_store.*
import org.greenrobot.eventbus.EventBus

class AgentStoreActivity() : BaseViewModelActiivty<AgentStoreVM>() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AgentStoreActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_agent_store
    }

    /**
     * Stays null until allStore delivers a non-empty list. Until then the store button's safe call
     * does nothing.
     */
    private var chooseStoreDialog: ChooseStoreDialog? = null

    override fun initData() {
        super.initData()
        // The observers are attached before the two requests are issued.
        obserData()
        viewModel.getMyStore()
        viewModel.getAllStore()
    }

    private fun obserData() {
        viewModel.myStore.observe(this, Observer {
            if (it == null) {
                iv_store.setImageResource(R.mipmap.nostore)
                tv_store_name.text = "暂无门店"
                btn_store.text = "我要加入门店"
                // Both branches open the same dialog, and only the image, name and button label
                // differ.
                btn_store.clickWithTrigger {
                    chooseStoreDialog?.show(supportFragmentManager, "choose_store")
                }
            } else {
                iv_store.setImageResource(R.mipmap.havestore)
                tv_store_name.text = it.storename
                btn_store.text = "我要更换门店"
                btn_store.clickWithTrigger {
                    chooseStoreDialog?.show(supportFragmentManager, "choose_store")
                }
            }
        })
        viewModel.allStore.observe(this, Observer {
            // A null or empty list leaves any earlier dialog unchanged. A non-empty list replaces
            // it with a new one.
            if (!it.isNullOrEmpty()) {
                initChooseDialog(it)
            }
        })

        viewModel.joinStoreResponse.observe(this, Observer {
            // Loading is dismissed on every response. When the result is false or null, the screen
            // stays open with no message.
            dismissLoading()
            if (it == true) {
                ToastUtil.showSuccessToast("加入成功")
                EventBus.getDefault().post(AgentRefreshEvent())
                finish()
            }
        })
    }

    private fun initChooseDialog(stores: List<AgentStore>) {
        // The callback receives the chosen store and sends its storeid to joinStore.
        chooseStoreDialog = ChooseStoreDialog.getInstance(stores) {
            showLoading()
            viewModel.joinStore(it.storeid)
        }
    }


}
