/*
 * Fetches one page of channel orders for the stored uniqid and publishes it: items to listData,
 * the order count string to orderNumsResponse, and the next-page flag to isNext.
 */
package com.cyrirex.bjf.module.channel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.channel.bean.DynamicOrder
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class OrderDynamicVM : BaseListViewModel<DynamicOrder>() {
    var isNext: Int = 0
    val orderNumsResponse: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    fun channelOrderList(type: Int, page: Int) {
        HouseApiLoader.channelOrderList(MemoryStorage.INSTANCE.uniqid, type, page)
                .subscribe(AnyTypeSubscriber(compositeDisposable, {
                    // A null response or a null isnext falls back to 0.
                    isNext = it?.isnext ?: 0
                    orderNumsResponse.value = it?.ordernums
                    listData.value = it?.data
                }, HouseErrorHandler {
                    // On error listData is set to null, while orderNumsResponse and isNext keep
                    // their earlier values.
                    listData.value = null
                }))
    }
}
