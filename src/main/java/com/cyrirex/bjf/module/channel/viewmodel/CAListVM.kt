/*
 * Fetches one page of all channel agents for the current uniqid and publishes it through listData,
 * recording the response's isnext flag in isNext.
 */
package com.cyrirex.bjf.module.channel.viewmodel

import android.annotation.SuppressLint
import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.channel.bean.ChannelAgent
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class CAListVM: BaseListViewModel<ChannelAgent>(){
    var isNext = 0

    @SuppressLint("CheckResult")
    fun getAllAgents(page: Int){
        HouseApiLoader.channelAllAgents(MemoryStorage.INSTANCE.uniqid,page)
            .subscribe(AnyTypeSubscriber(compositeDisposable,{
                // A null response or a null isnext resets isNext to 0 rather than keeping the
                // previous page's value.
                isNext = it?.isnext?:0
                listData.value = it?.data
            }, HouseErrorHandler {
                listData.value = null
            }))
    }
}
