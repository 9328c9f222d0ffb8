/*
 * Fetches one page of a store's reports for the stored uniqid and publishes the items to listData
 * and the next-page flag to isNext. The report count string is kept from the first response that
 * supplies a non-empty one.
 */
package com.cyrirex.bjf.module.channel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.channel.bean.Report
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class StoreReportsVM : BaseListViewModel<Report>() {
    var isNext = 0

    val reportNumsResponse by lazy { MutableLiveData<String>() }
    fun channelStorereports(storeid: String, page: Int) {
        HouseApiLoader.channelStoreReports(MemoryStorage.INSTANCE.uniqid, storeid, page)
                .subscribe(AnyTypeSubscriber(compositeDisposable, {
                    isNext = it?.isnext ?: 0

                    // the report count is only taken while none is known yet
                    if (reportNumsResponse.value.isNullOrEmpty()) {
                        // If this writes null or an empty string, the next response gets another
                        // chance to fill it.
                        reportNumsResponse.value = it?.reportnums
                    }

                    listData.value = it?.data
                }, HouseErrorHandler {
                    listData.value = null
                }))
    }
}
