/*
 * Fetches a channel store's details by id and exposes the first returned entry through
 * storeDetailResponse, a LiveData that is created on first access.
 */
package com.cyrirex.bjf.module.channel.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.extensions.isNullOrEmpty
import com.selmemex.module_base.network.BaseSubscriber
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.channel.bean.ChannelStoreDetail
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class CSDetailVM: BaseViewModel(){

    val storeDetailResponse: MutableLiveData<ChannelStoreDetail> by lazy { MutableLiveData<ChannelStoreDetail>() }
    @SuppressLint("CheckResult")
    fun channelStoreDetail(id: String){
        HouseApiLoader.channelStoreDetail(MemoryStorage.INSTANCE.uniqid,id)
            .subscribe(BaseSubscriber(compositeDisposable,{
                // Only the first list element is published. When isNullOrEmpty reports true, and
                // also on errors because the handler is empty, the previous value stays untouched.
                if (!it.isNullOrEmpty()) {storeDetailResponse.value = it?.get(0)}
            }, HouseErrorHandler{
            }))
    }
}
