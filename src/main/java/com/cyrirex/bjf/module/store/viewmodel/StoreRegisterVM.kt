/*
 * Runs store sign-up as two separate requests: sendCode requests a code for a mobile number, and
 * storeRegister submits the store details with that code. Each request posts true or false to its
 * own LiveData. A successful registration also records the login and broadcasts the returned role.
 */
package com.cyrirex.bjf.module.store.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.bean.LoginEvent
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler
import org.greenrobot.eventbus.EventBus

class StoreRegisterVM : BaseViewModel() {
    /**
     * Created on first access and kept for the life of the view model, so observers attached
     * before or after a call share one instance.
     */
    val sendCodeResponse by lazy { MutableLiveData<Boolean>() }
    val registerResponse by lazy { MutableLiveData<Boolean>() }

    fun sendCode(mobile: String) {
        HouseApiLoader.sendCode(MemoryStorage.INSTANCE.uniqid, mobile)
            .subscribe(BaseSubscriber(compositeDisposable, {
                sendCodeResponse.value = true
            }, HouseErrorHandler {
                sendCodeResponse.value = false
            }))
    }

    fun storeRegister(
        storename: String,
        province: String,
        city: String,
        district: String,
        storeaddress: String,
        name: String,
        mobile: String,
        code: String
    ) {

        HouseApiLoader.storeRegister(
            MemoryStorage.INSTANCE.uniqid,
            storename,
            province,
            city,
            district,
            storeaddress,
            name,
            mobile,
            code
        )
            .subscribe(AnyTypeSubscriber(compositeDisposable, {
                // A null success body skips login and posts nothing, so observers of
                // registerResponse get no result at all.
                it?.let {
                    UserLoginBiz.instance.loginSuccess(MemoryStorage.INSTANCE.uniqid, it.roleid)
                    // Posted only after loginSuccess has returned, and before registerResponse
                    // fires.
                    EventBus.getDefault().post(LoginEvent(it.roleid))
                    registerResponse.value = true
                }
            }, HouseErrorHandler {
                // Unlike sendCode, errors here are also shown to the user as a toast.
                ToastUtil.showErrorToast(it.errorMessage)
                registerResponse.value = false
            }))
    }

}
