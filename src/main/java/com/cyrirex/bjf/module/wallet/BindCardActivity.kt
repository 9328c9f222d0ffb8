/*
 * Lets the user bind a bank card by entering a cardholder name, choosing a bank from a wheel
 * picker, and typing a branch name and card number. initData observes two LiveData streams on
 * BindCardVM and then asks it for the bank list. The first non-empty list preselects its first
 * bank and builds the picker. Text edits and picker choices recompute whether submit is enabled.
 * Submit shows loading and calls addBankCard, and a true result posts two refresh events and
 * closes the screen. chooseBank and pvCustomOptions are the shared state, and the picker must
 * exist before chooseBank() can show it.
 */
package com.cyrirex.bjf.module.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.afterTextChanged
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.wheelview.builder.OptionsPickerBuilder
import com.selmemex.module_base.widget.wheelview.listener.CustomListener
import com.selmemex.module_base.widget.wheelview.listener.OnOptionsSelectListener
import com.selmemex.module_base.widget.wheelview.view.OptionsPickerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.CardRefreshEvent
import com.cyrirex.bjf.bean.WalletRefreshEvent
import com.cyrirex.bjf.module.wallet.bean.Bank
import com.cyrirex.bjf.module.wallet.viewmodel.BindCardVM
import kotlinx.android.synthetic.main.activity_bind_card.*
import org.greenrobot.eventbus.EventBus

class BindCardActivity :
        BaseViewModelActiivty<BindCardVM>() {

    /**
     * Reads the "title" extra that start() puts on the intent.
     */
    private val titleText: String by extraDelegate("title", "")

    companion object {
        fun start(context: Context, title: String) {
            val intent = Intent(context, BindCardActivity::class.java)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_card
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Sets the title bar text from the launching title. Each input change and each bank pick
        // reruns the enable check below.
        title_view_card.setTitleContent(titleText)
        btn_submit.clickWithTrigger {
            hideSoftKeyBoard()
            submitAdd()
        }
        et_user_name.afterTextChanged {
            checkBtnSuatus()
        }
        tv_bank_name.clickWithTrigger {
            chooseBank()
        }
        et_branch_name.afterTextChanged {
            checkBtnSuatus()
        }
        et_card.afterTextChanged {
            checkBtnSuatus()
        }
    }

    override fun initData() {
        super.initData()
        getViewModel().banksResponse.observe(this, Observer {
            // A null or empty list does nothing, so chooseBank stays null, submit stays disabled
            // and chooseBank() returns early. Each non-empty emission resets the selection to the
            // first bank and rebuilds the picker.
            if (it != null && it.isNotEmpty()) {
                chooseBank = it[0]
                tv_bank_name.text = chooseBank?.name
                initPicker(it)
            }
        })
        getViewModel().bindResponse.observe(this, Observer {
            // Loading is dismissed for any result. Only true toasts, refreshes card and wallet
            // listeners and finishes; false or null keeps the form open for another try.
            dismissLoading()
            if (it == true) {
                ToastUtil.showSuccessToast("绑定成功")
                EventBus.getDefault().post(CardRefreshEvent())
                EventBus.getDefault().post(WalletRefreshEvent())
                finish()
            }
        })
        getViewModel().getBanks()
    }

    private var chooseBank: Bank? = null
    lateinit var pvCustomOptions: OptionsPickerView<String>

    private fun initPicker(banks: List<Bank>) {
        // 条件选择器
        pvCustomOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            val tempBank = getViewModel().banksResponse.value?.get(options1)
            // options1 is the row index of the picked name, so picking the third name gives 2 and
            // reads element 2 of the current banksResponse value. This works because the names
            // below are built from the list in the same order.
            tv_bank_name.text = tempBank?.name
            chooseBank = tempBank
            checkBtnSuatus()
        }).setLayoutRes(R.layout.layout_customer_options, object : CustomListener {
            override fun customLayout(v: View) {
                val tvConfirm = v.findViewById<View>(R.id.tv_confirm) as TextView
                val tvCancel = v.findViewById<View>(R.id.tv_cancel) as TextView
                tvConfirm.setOnClickListener {
                    // returnData() makes the picker deliver the current row to the select listener
                    // above; dismissing without it, as Cancel does, leaves the selection
                    // unchanged.
                    pvCustomOptions.returnData()
                    pvCustomOptions.dismiss()
                }
                tvCancel.setOnClickListener {
                    pvCustomOptions.dismiss()
                }
            }
        }).setTextColorCenter(UiUtils.getColor(R.color.text_black))
          .setTextColorOut(UiUtils.getColor(R.color.text_gray))
          .isDialog(true)
          .build<String>()
        // Full width and gravity bottom with zero side margins so the dialog content sits as a
        // bottom sheet.
        val mLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        mLayoutParams.leftMargin = 0
        mLayoutParams.rightMargin = 0
        pvCustomOptions.dialogContainerLayout.layoutParams = mLayoutParams
        // The wheel shows only names; the Bank object is recovered later by index.
        pvCustomOptions.setPicker(banks.map { it.name })
    }

    private fun chooseBank() {
        // The picker exists once a non-empty bank list has come.
        if (!::pvCustomOptions.isInitialized) return
        pvCustomOptions.show()
        // After show(), the dialog window is restyled every time: no padding, a transparent
        // background, full width, anchored to the bottom with a slide animation.
        if (pvCustomOptions.dialog != null) {
            val dialogWindow = pvCustomOptions.dialog.window
            dialogWindow!!.decorView.setPadding(0, 0, 0, 0)
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            val lp = dialogWindow.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.alpha = 0.98f
            lp.gravity = Gravity.BOTTOM
            dialogWindow.attributes = lp
            dialogWindow.setWindowAnimations(R.style.DialogBottomAnim)
        }
    }

    private fun submitAdd() {
        // Only the bank is checked here; the text fields are relied on through the button's
        // enabled state.
        if (chooseBank != null) {
            showLoading()
            // The bank's id and name go with the three typed fields; the fourth argument is always
            // an empty string.
            getViewModel().addBankCard(et_user_name.content(), chooseBank!!.id, chooseBank!!.name, "", et_branch_name.content(), et_card.content())
        }
    }

    private fun checkBtnSuatus() {
        // All three fields must be non-empty and a bank chosen. For example, if the name and card
        // are filled but the branch is empty, the button stays disabled.
        btn_submit.isEnabled =
                et_user_name.content().isNotEmpty()
                        && et_branch_name.content().isNotEmpty()
                        && et_card.content().isNotEmpty()
                        && chooseBank != null
    }
}
