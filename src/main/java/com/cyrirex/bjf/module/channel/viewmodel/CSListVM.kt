/*
 * Loads one page of all channel stores for the current uniqid into listData and keeps the
 * response's isnext flag in isNext, which defaults to 0.
 */
package com.cyrirex.bjf.module.channel.viewmodel

import android.annotation.SuppressLint
import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.channel.bean.ChannelStore
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class CSListVM: BaseListViewModel<ChannelStore>(){
    var isNext = 0
    @SuppressLint("CheckResult")
    fun getAllStore(page: Int){
        HouseApiLoader.channelAllStore(MemoryStorage.INSTANCE.uniqid,page)
            .subscribe(AnyTypeSubscriber(compositeDisposable,{
                isNext = it?.isnext?:0
                listData.value = it?.data
            }, HouseErrorHandler {
                // Errors publish null to listData, so observers see null both on failure and when
                // the response carries no data.
                listData.value = null
            }))
    }
}
