/*
 * Fetches one page of channel reports for the stored uniqid and publishes it: items to listData,
 * the report count string to reportNumsResponse, and the next-page flag to isNext.
 */
package com.cyrirex.bjf.module.channel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.channel.bean.DynamicReport
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class ReportDynamicVM : BaseListViewModel<DynamicReport>() {
    var isNext: Int = 0
    val reportNumsResponse: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    
    fun channelReportList(type: Int, page: Int) {
        HouseApiLoader.channelReportList(MemoryStorage.INSTANCE.uniqid, type, page)
            .subscribe(AnyTypeSubscriber(compositeDisposable, {
                // A null response or a null isnext falls back to 0.
                isNext = it?.isnext ?: 0
                reportNumsResponse.value = it?.reportnums
                listData.value = it?.data
            }, HouseErrorHandler {
                // Errors publish a null list, while the count and isNext keep their earlier
                // values.
                listData.value = null
            }))
    }
}
