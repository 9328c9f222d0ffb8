/*
 * Lets the user submit text feedback. The button is enabled only once the text reaches ten
 * characters, and a click sends the text through FeedbackVM. The observer registered in initData
 * hides the loading indicator and, on success, shows a toast and closes the screen.
 */
package com.cyrirex.bjf.module.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.afterTextChanged
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.setting.viewmodel.FeedbackVM

import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseViewModelActiivty<FeedbackVM>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A length of at least 10 already implies non-empty: 9 characters keep the button disabled
        // and 10 enable it.
        et_feedback.afterTextChanged { txt ->
            btn_feedback.isEnabled = txt.isNotEmpty() && txt.length >= 10
        }
        // In this class, dismissLoading is called only from the feedbackResponse observer, so the
        // loading indicator stays up until the view model posts a value.
        btn_feedback.clickWithTrigger {
            hideSoftKeyBoard()
            showLoading()
            viewModel.feedback(et_feedback.content())
        }
    }

    override fun initData() {
        super.initData()
        viewModel.feedbackResponse.observe(this, Observer {
            dismissLoading()
            // Comparing with true treats null and false the same, and in either case the screen
            // stays open.
            if (it == true) {
                ToastUtil.showSuccessToast("感谢您的反馈，我们尽快处理")
                finish()
            }
        })
    }

    companion object{
        fun start(context:Context){
            val intent = Intent(context,FeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }
}
