/*
 * Searches channel stores by keyword one page at a time, publishing each page through listData and
 * the response's isnext flag through isNext.
 */
package com.cyrirex.bjf.module.channel.viewmodel

import android.annotation.SuppressLint
import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.channel.bean.ChannelStore
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class ChannelSearchVM: BaseListViewModel<ChannelStore>(){

    var isNext=0

    @SuppressLint("CheckResult")
    fun getStores(keyword: String,page: Int){
        // Each call replaces listData's value with the requested page alone rather than appending
        // it to earlier pages.
        HouseApiLoader.channelSearchStore(MemoryStorage.INSTANCE.uniqid,keyword,page)
            .subscribe(AnyTypeSubscriber(compositeDisposable,{
                isNext = it?.isnext?:0
                listData.value = it?.data
            }, HouseErrorHandler {
                listData.value = null
            }))
    }
}
