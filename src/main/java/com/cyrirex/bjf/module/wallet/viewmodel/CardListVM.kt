/*
 * Fetches the user's bank cards, keyed by MemoryStorage's uniqid, and publishes each outcome as a
 * ResultWrapper. Because success and failure arrive as the same type, one LiveData carries both.
 */
package com.cyrirex.bjf.module.wallet.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.wallet.bean.BankCard
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler
import com.cyrirex.bjf.network.ResultWrapper

class CardListVM : BaseViewModel() {

    val cardListResponse: MutableLiveData<ResultWrapper<List<BankCard>>> by lazy { MutableLiveData<ResultWrapper<List<BankCard>>>() }


    fun getBankList() {
        HouseApiLoader.getBankList(
            MemoryStorage.INSTANCE.uniqid
        )
            .subscribe(BaseSubscriber(compositeDisposable, {
                // On success the list is wrapped with true and no error details.
                cardListResponse.value = ResultWrapper(it, true)

            }, HouseErrorHandler {
                // On failure the list is null and the error code, message and HTTP-error flag are
                // copied in, so the observer decides how to report the error.
                cardListResponse.value = ResultWrapper(
                    null, false, it.errorCode,
                    it.errorMessage, it.isHttpError
                )
            }))
    }
}
