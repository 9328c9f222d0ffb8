/*
 * Loads the wallet detail for the stored uniqid and posts it to walletResponse.
 */
package com.cyrirex.bjf.module.wallet.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.wallet.bean.WalletDetail
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader

class WalletVM : BaseViewModel() {
    val walletResponse: MutableLiveData<WalletDetail> by lazy { MutableLiveData<WalletDetail>() }

    fun getWallet() {
        HouseApiLoader.getWallet(MemoryStorage.instance.uniqid)
            .subscribe(AnyTypeSubscriber(compositeDisposable, {
                // A null result is skipped, so observers keep the previous value, and this class
                // passes no error handler of its own.
                if (it != null) {
                    walletResponse.value = it
                }
            }))
    }
}
