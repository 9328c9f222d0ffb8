/*
 * Shows one bank card passed in through the intent and lets the user unbind it after confirming in
 * a dialog. start stores the card under the "bank_card" extra that the delegated property reads
 * back, so both must use the same key. Confirming shows a loading indicator and asks the view
 * model to unbind by card id. The observer on unBindResponse hides the loading and, on success,
 * posts card and wallet refresh events before closing.
 */
package com.cyrirex.bjf.module.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.dialog.CommonDialog
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.CardRefreshEvent
import com.cyrirex.bjf.bean.WalletRefreshEvent
import com.cyrirex.bjf.config.CardBgConfig
import com.cyrirex.bjf.module.wallet.bean.BankCard
import com.cyrirex.bjf.module.wallet.viewmodel.UnbindCardVM

import org.greenrobot.eventbus.EventBus

/**
 * 钱包 - 解绑银行卡
 */
class UnbinndCardActivity : BaseViewModelActiivty<UnbindCardVM>() {

    /**
     * Null when the extra is absent; then the card views keep their layout defaults and confirming
     * in the dialog does nothing.
     */
    val bankCard: BankCard? by extraDelegate("bank_card", null)

    companion object {
        fun start(context: Context, bankCard: BankCard) {
            val intent = Intent(context, UnbinndCardActivity::class.java)
            intent.putExtra("bank_card", bankCard)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_unbind_card

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        bankCard?.let {
            // Only the second element of the pair from provideRes is used, as the bank icon.
            findViewById<ImageView>(R.id.iv_bank).setImageResource(CardBgConfig.provideRes(it.bankid).second)
            findViewById<TextView>(R.id.tv_bank_name).text = it.bankname
            findViewById<TextView>(R.id.tv_card_number).text = it.card
        }

        findViewById<TextView>(R.id.tv_unbind).clickWithTrigger {
            CommonDialog.getInstance("提示", "确定解绑", rightClick = {
                bankCard?.let {
                    showLoading()
                    viewModel.unbindCard(it.id)
                }
            }).show(supportFragmentManager, "confirm")
        }

    }

    override fun initData() {
        super.initData()

        viewModel.unBindResponse.observe(this, androidx.lifecycle.Observer {
            dismissLoading()
            // Loading is dismissed for any emitted value, but the screen closes only on exactly
            // true; false or null leaves the user here to try again.
            if (it == true) {
                ToastUtil.showSuccessToast("解除成功")
                EventBus.getDefault().post(CardRefreshEvent())
                EventBus.getDefault().post(WalletRefreshEvent())
                finish()
            }
        })
    }

}
