/*
 * Runs the send-code and login requests for the login screen and reports their outcomes through
 * two LiveData fields. Both calls pass the session's uniqid and register with the view model's
 * disposables. Errors go through HouseErrorHandler, so the screen receives an explicit false or
 * null rather than no update.
 */
package com.cyrirex.bjf.module.login

import androidx.lifecycle.MutableLiveData

import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class MemberLoginVM : BaseViewModel() {
    val sendCodeResponse by lazy { MutableLiveData<Boolean>() }
    val loginResponse by lazy { MutableLiveData<String>() }


    fun sendCode(mobile: String) {
        HouseApiLoader.sendCode(MemoryStorage.INSTANCE.uniqid, mobile).subscribe(
            BaseSubscriber(compositeDisposable, {
                // The payload is ignored: any success counts as a sent code, while the error
                // handler posts false so the screen can re-enable its button.
                sendCodeResponse.value = true
            }, HouseErrorHandler { sendCodeResponse.value = false })
        )
    }

    fun login(modile: String, code: String) {
        HouseApiLoader.login(MemoryStorage.INSTANCE.uniqid, modile, code).subscribe(
            LoginSubscriber(compositeDisposable, {
                // Only a non-null role id is handled; the login state is stored with the uniqid
                // before the observer is notified.
                it?.run {
                    UserLoginBiz.getInstance().saveLoginStatus(true)
                    UserLoginBiz.getInstance().loginSuccess(MemoryStorage.INSTANCE.uniqid, this)
                    loginResponse.value = this
                }
            }, HouseErrorHandler {
                ToastUtil.showErrorToast(it.errorMessage)
                loginResponse.value = null
            })
        )
    }


}
