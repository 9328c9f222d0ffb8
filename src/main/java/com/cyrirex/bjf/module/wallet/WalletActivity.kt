/*
 * Shows the wallet balance and links to the transaction list, withdrawal and card list screens.
 * Each emission of walletResponse writes its data field into the balance text. Returning true from
 * isRegistEvent is paired with the subscriber below, so a WalletRefreshEvent, such as the one
 * posted after a card is unbound, reloads the wallet through getWallet.
 */
package com.cyrirex.bjf.module.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.WalletRefreshEvent
import com.cyrirex.bjf.module.wallet.viewmodel.WalletVM

import org.greenrobot.eventbus.Subscribe

/**
 * 钱包
 */
class WalletActivity : BaseViewModelActiivty<WalletVM>() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WalletActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_wallet

    override fun isRegistEvent(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        findViewById<TextView>(R.id.tv_transaction_list).clickWithTrigger {
            // 交易列表
            TransactionListActivity.start(this)
        }

        findViewById<LinearLayout>(R.id.ll_withdraw).clickWithTrigger {
            //  提现
            viewModel.walletResponse.value?.let {
                if (it.isbankcard == 0) {
                    ToastUtil.showInfoToast("请先绑定银行卡")
                    BindCardActivity.start(this, "绑定银行卡")
                } else {
                    WithdrawActivity.start(this)
                }
            }
        }

        findViewById<LinearLayout>(R.id.ll_card).clickWithTrigger {
            // 银行卡
            CardListActivity.start(this)
        }
    }

    override fun initData() {
        super.initData()

        viewModel.walletResponse.observe(this, androidx.lifecycle.Observer {
            findViewById<TextView>(R.id.tv_balance).text = it.data
        })

        viewModel.getWallet()
    }

    @Subscribe
    fun onRefreshWallet(event: WalletRefreshEvent) {
        viewModel.getWallet()
    }

}
