/*
 * Lets a user log in with a phone number and an SMS code. Text changes and clicks call
 * MemberLoginVM, and initData observes its sendCodeResponse and loginResponse to drive the
 * send-code countdown and to close the screen. The login button is enabled only after a code was
 * sent and while the phone is valid and the code field is non-empty. A successful login posts a
 * LoginEvent on EventBus before finishing.
 */
package com.cyrirex.bjf.module.login

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.afterTextChanged
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.extensions.isNullOrEmpty
import com.selmemex.module_base.util.RegexUtils
import com.selmemex.module_base.util.RxCountDown
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.LoginEvent

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import kotlinx.android.synthetic.main.activity_member_login.*

import org.greenrobot.eventbus.EventBus

class MemberLoginActivity : BaseViewModelActiivty<MemberLoginVM>() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MemberLoginActivity::class.java)
            // NEW_TASK lets start be called with a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Holds the countdown subscription so onDestroy can stop it, since it is not in the view
     * model's disposables.
     */
    private var disposable: Disposable? = null

    /**
     * Set once the server confirms a code was sent and never cleared, so afterwards only the field
     * checks gate the login button.
     */
    var sendSuccess: Boolean = false
    override fun getLayoutId(): Int = R.layout.activity_member_login

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        et_phone.afterTextChanged {
            tv_send_code.isEnabled = RegexUtils.isPhoneRight(et_phone.content())
            checkBtnStatus()
        }

        et_code.afterTextChanged {
            checkBtnStatus()
        }

        // Disabled at once to block repeat requests; the sendCodeResponse observer re-enables it
        // whether the send succeeded or failed.
        tv_send_code.clickWithTrigger {
            tv_send_code.isEnabled = false
            viewModel.sendCode(et_phone.content())
        }

        // The loading indicator shown here is dismissed by the loginResponse observer, which also
        // fires on failure because the view model then posts null.
        btn_login.clickWithTrigger {
            hideSoftKeyBoard()
            showLoading()
            viewModel.login(et_phone.content(), et_code.content())
        }

        tv_user_privacy.clickWithTrigger { PrivacyActivity.start(this) }
        tv_privacy.clickWithTrigger { PrivacyActivity.start(this) }
    }

    override fun initData() {
        super.initData()
        viewModel.sendCodeResponse.observe(this) {
            tv_send_code.isEnabled = true
            // Only a confirmed send starts the countdown, and the countdown disables the button
            // again.
            if (it == true) {
                sendSuccess = true
                checkBtnStatus()
                startCountDown()
            }
        }

        // A non-null value is the role id of a successful login; null means failure, so the screen
        // stays open for another attempt.
        viewModel.loginResponse.observe(this) {
            dismissLoading()
            if (it != null) {
                EventBus.getDefault().post(LoginEvent(it))
                finish()
            }
        }
    }

    private fun startCountDown() {
        tv_send_code.isEnabled = false
        tv_send_code.setTextColor(UiUtils.getColor(R.color.text_gray))
        // Each value from countDown(60) is written into the button label; on completion the label
        // and colour are restored and the button enabled again.
        disposable = RxCountDown.countDown(60).subscribeBy(
            onComplete = {
                tv_send_code.text = "获取验证码"
                tv_send_code.isEnabled = true
                tv_send_code.setTextColor(UiUtils.getColor(R.color.text_black))
            }, onNext = {
                tv_send_code.text = "${it}秒后重新获取"
            }
        )
    }


    /**
     * Example: with a code sent, a valid phone and an empty code field the button stays disabled;
     * typing one character into the code field enables it.
     */
    private fun checkBtnStatus() {
        btn_login.isEnabled =
            sendSuccess && !et_phone.isNullOrEmpty() && !et_code.isNullOrEmpty() && RegexUtils.isPhoneRight(
                et_phone.content()
            )
    }

    /**
     * Disposing stops the countdown so its callbacks no longer touch the views of a destroyed
     * screen.
     */
    override fun onDestroy() {
        disposable?.run {
            if (!isDisposed) dispose()
        }
        super.onDestroy()
    }
}
