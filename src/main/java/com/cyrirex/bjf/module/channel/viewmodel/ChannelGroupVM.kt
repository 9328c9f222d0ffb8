/*
 * Fetches the channel groups for the current uniqid and posts the returned list, as is, to
 * groupData.
 */
package com.cyrirex.bjf.module.channel.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.channel.bean.ChannelGroup
import com.cyrirex.bjf.network.HouseApiLoader

class ChannelGroupVM: BaseViewModel(){

    val groupData  = MutableLiveData<List<ChannelGroup>>()


    @SuppressLint("CheckResult")
    fun getChannelGroup(){
        HouseApiLoader.channelGroup(MemoryStorage.INSTANCE.uniqid)
            .subscribe(BaseSubscriber(compositeDisposable,{
                groupData.value = it
            }))
    }
}
