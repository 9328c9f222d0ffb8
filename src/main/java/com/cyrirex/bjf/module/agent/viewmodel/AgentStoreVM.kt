/*
 * Loads the agent's own store and the list of all stores, and sends join requests, each keyed by
 * the uniqid in MemoryStorage, then publishes results through lazily built LiveData. A successful
 * join posts true, while the error handler shows a toast and posts false, so observers of
 * joinStoreResponse get an outcome either way.
 */
package com.cyrirex.bjf.module.agent.viewmodel

import androidx.lifecycle.MutableLiveData

import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.agent.bean.AgentStore
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class AgentStoreVM : BaseViewModel() {
    /**
     * Without JvmName this getter would compile to getMyStore(), clashing on the JVM with the
     * fetch method below; allStore has the same clash with getAllStore().
     */
    @get:JvmName("myStoreData")
    val myStore by lazy { MutableLiveData<AgentStore>() }
    @get:JvmName("allStoreData")
    val allStore by lazy { MutableLiveData<List<AgentStore>>() }
    val joinStoreResponse by lazy { MutableLiveData<Boolean>() }

    fun getMyStore() {
        HouseApiLoader.agentMyStore(MemoryStorage.INSTANCE.uniqid).subscribe(BaseSubscriber<List<AgentStore>>(compositeDisposable, {
            // Only the first store is kept, and a null or empty list posts null.
            if (it == null || it.isEmpty()) {
                myStore.value = null
            } else {
                myStore.value = it[0]
            }
        }))
    }

    fun getAllStore() {
        HouseApiLoader.agentAllStore(MemoryStorage.INSTANCE.uniqid).subscribe(BaseSubscriber<List<AgentStore>>(compositeDisposable, {
            allStore.value = it
        }))
    }

    fun joinStore(storeid: String) {
        HouseApiLoader.agentJoinStore(MemoryStorage.INSTANCE.uniqid, storeid).subscribe(BaseSubscriber<Any>(compositeDisposable, {
            joinStoreResponse.value = true
        }, HouseErrorHandler {
            ToastUtil.showErrorToast(it.errorMessage)
            joinStoreResponse.value = false
        }))
    }
}
