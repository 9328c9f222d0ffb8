/*
 * Requests the uniqid from the server, stores it in the shared MemoryStorage instance, then
 * signals completion through unionIdResponse.
 */
package com.cyrirex.bjf.module.main

import androidx.lifecycle.MutableLiveData

import com.selmemex.module_base.base.BaseViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.network.HouseApiLoader

class MainViewModel : BaseViewModel() {
    val unionIdResponse by lazy { MutableLiveData<Boolean>() }

    fun getUniqid() {
        HouseApiLoader.getUniqid()
                .subscribe(UniqidSubscriber(compositeDisposable) {
                    // A null id is stored as an empty string.
                    MemoryStorage.INSTANCE.uniqid = it ?: ""
                    unionIdResponse.value = true
                })
    }
}
