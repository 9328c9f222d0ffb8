/*
 * A withdrawal screen that loads the default bank card and the company balance through WithdrawVM,
 * and keeps them in bankCard and totalAmount. The amount watcher and the submit button both read
 * those two fields. Each edit re-checks the typed amount against totalAmount and minValue to
 * toggle the button and the over-limit hint. On submit, the same bounds are checked again, then
 * checkData requires both a loaded card and a loaded company before withdraw sends the request. A
 * card picked in CardListActivity replaces bankCard, and a true withdraw result posts
 * WalletRefreshEvent and closes the screen.
 */
package com.cyrirex.bjf.module.wallet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.lifecycle.Observer
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.WalletRefreshEvent
import com.cyrirex.bjf.config.CardBgConfig
import com.cyrirex.bjf.module.wallet.bean.BankCard
import com.cyrirex.bjf.module.wallet.viewmodel.WithdrawVM
import com.cyrirex.bjf.widget.MoneyTextWatcher
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_withdraw.*
import org.greenrobot.eventbus.EventBus

class WithdrawActivity : BaseViewModelActiivty<WithdrawVM>() {


    override fun getLayoutId() = R.layout.activity_withdraw

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WithdrawActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var disposable: Disposable? = null
    /**
     * Stays "0.00" until companyResponse delivers a balance, so any positive amount typed before
     * then shows the over-limit hint.
     */
    private var totalAmount = "0.00"
    private val REQUEST_CARD: Int = 1001
    private var bankCard: BankCard? = null
    private val minValue:Double=100.00

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        et_withdraw_amount.addTextChangedListener(object : MoneyTextWatcher(et_withdraw_amount) {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                // An empty field hides the hint, disables submission and offers the withdraw-all
                // shortcut instead.
                if (et_withdraw_amount.content().isEmpty()) {
                    tv_input_to_much.visibility = View.GONE
                    btn_withdraw.isEnabled = false
                    tv_withdraw_all.visibility = View.VISIBLE
                } else {
                    btn_withdraw.isEnabled = true
                    tv_withdraw_all.visibility = View.GONE
                    try {
                        val total = totalAmount.toDouble()
                        val value = et_withdraw_amount.content().toDouble()
                        tv_input_to_much.visibility = if (value > total) View.VISIBLE else View.GONE
                        // With a balance of 250.00, typing 99.99 disables the button, anything
                        // from 100 to 250 enables it, and 250.01 both disables it and shows the
                        // hint.
                        btn_withdraw.isEnabled = value >= minValue && value <= total
                    }catch (e:NumberFormatException){
                        e.printStackTrace()
                    }

                }
            }
        })

        tv_withdraw_all.clickWithTrigger {
            // Fills in the full balance, and the cursor is then moved to the end of that text.
            et_withdraw_amount.setText(totalAmount)
            //光标对齐
            et_withdraw_amount.setSelection(totalAmount.length)
        }

        iv_right_arrow.clickWithTrigger {
            CardListActivity.startForResult(this,REQUEST_CARD)
        }

        btn_withdraw.clickWithTrigger {
            hideSoftKeyBoard()
            try {
                val total = totalAmount.toDouble()
                val value = et_withdraw_amount.content().toDouble()
                // Submission repeats the bounds check, with a separate error toast for each side,
                // and only an amount within range reaches checkData.
                if (value>total){
                    ToastUtil.showErrorToast("提现金额大于可提现金额")
                }else if (value<minValue){
                    ToastUtil.showErrorToast("提现金额必须大于等于100元")
                }else{
                    checkData()
                }

            }catch (e:NumberFormatException){
                e.printStackTrace()
            }

        }


    }

    private fun checkData(){
        // Blocks submission until both the card and the company have loaded; withdraw depends on
        // this check for its non-null card.
        if (bankCard==null||getViewModel().companyResponse.value==null){
            ToastUtil.showErrorToast("数据有误，请刷新界面重试")
            return
        }
        withdraw()
    }

    override fun initData() {
        super.initData()
        // Observers are registered before the two requests at the end of this method are issued.
        getViewModel().cardResponse.observe(this, Observer {
            if (it!=null){
                bankCard=it
                showDefaultCard()
            }
        })
        getViewModel().companyResponse.observe(this, Observer {
            if (it!=null){
                totalAmount=it.balance
                tv_withdraw_total.text="${it.balance}元"
            }
        })
        getViewModel().withdrawResponse.observe(this, Observer {
            // The loading indicator is dismissed on every result, but the screen only closes when
            // the result is true.
            dismissLoading()
            if (it==true){
                ToastUtil.showSuccessToast("提现成功")
                // Lets other screens that subscribe to this event reload the wallet before this
                // one finishes.
                EventBus.getDefault().post(WalletRefreshEvent())
                finish()
            }
        })
        getViewModel().getDefaultCard()
        getViewModel().getCompany()
    }

    @SuppressLint("SetTextI18n")
    private fun showDefaultCard() {
        bankCard?.run {
            iv_bank.setImageResource(CardBgConfig.provideRes(bankid).second)
            tv_bank_name.text = bankname
            // Shows only the last four characters of the card number.
            tv_card_number.text = "尾号${card.substring(card.length - 4)}储蓄卡"
        }
    }

    private fun withdraw() {
        showLoading()
        // The amount is sent as the field's text, not as the parsed Double.
        getViewModel().withdraw(bankCard!!, et_withdraw_amount.content())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode==REQUEST_CARD&&null!=data){
                // If the extra is absent, bankCard becomes null, and checkData then refuses to
                // submit until another card is chosen.
                val card: BankCard? = data.getParcelableExtra("bank_card")
                bankCard=card
                showDefaultCard()
            }
        }
    }


    override fun onDestroy() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
        super.onDestroy()
    }


}
