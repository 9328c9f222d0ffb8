/*
 * Loads the list of banks and submits a new bank card for the user named by MemoryStorage's
 * uniqid, then publishes each result through its own LiveData. Both requests subscribe with a
 * BaseSubscriber registered with compositeDisposable. Results arrive in the subscriber callbacks,
 * which set the LiveData values that observers read.
 */
package com.cyrirex.bjf.module.wallet.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.wallet.bean.Bank
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class BindCardVM : BaseViewModel() {

    val banksResponse: MutableLiveData<List<Bank>> by lazy { MutableLiveData<List<Bank>>() }
    val bindResponse: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun getBanks() {

        HouseApiLoader.getBanks(
            MemoryStorage.INSTANCE.uniqid
        )
            .subscribe(BaseSubscriber(compositeDisposable, {
                // No error handler is passed here, so this subscriber sets banksResponse only on
                // success.
                banksResponse.value = it
            }))



    }

    /**
     * Each argument goes to HouseApiLoader.addBankCard unchanged and in the same order, after the
     * uniqid.
     */
    fun addBankCard(name: String, bankid: String, bankname: String, address: String, branch_name: String, card: String) {


        HouseApiLoader.addBankCard(
            MemoryStorage.INSTANCE.uniqid,
            name,
            bankid,
            bankname,
            address,
            branch_name,
            card
        )
            .subscribe(
                BaseSubscriber(compositeDisposable, {
                    bindResponse.value = true

                }, HouseErrorHandler {
                    // On failure the error message is shown as a toast, and false is posted so
                    // observers hear of both outcomes of a bind attempt.
                    ToastUtil.showErrorToast(it.errorMessage)
                    bindResponse.value = false
                })
            )

    }


}
