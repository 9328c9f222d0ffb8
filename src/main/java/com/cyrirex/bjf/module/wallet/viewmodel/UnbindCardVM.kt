/*
 * Asks the server to unbind one card for the stored uniqid and reports the outcome as true or
 * false on unBindResponse.
 */
package com.cyrirex.bjf.module.wallet.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class UnbindCardVM : BaseViewModel() {
    val unBindResponse: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun unbindCard(cardId: String) {
        HouseApiLoader.unbindCard(MemoryStorage.instance.uniqid, cardId)
            .subscribe(BaseSubscriber(compositeDisposable, {
                unBindResponse.value = true
            }, HouseErrorHandler {
                // On failure the error message is shown as a toast before false is posted, so the
                // screen only has to react to the boolean.
                ToastUtil.showErrorToast(it.errorMessage)
                unBindResponse.value = false
            }))

    }
}
