/*
 * Loads one page of new reports for the current user and a given type. The page's counts and
 * next-page flag are published through pageInfo, and the report rows go to the inherited listData.
 * On error, listData is set to null, so observers of listData must read null as a failed load.
 */
package com.cyrirex.bjf.module.assistant.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.assistant.NewReportResponse
import com.cyrirex.bjf.module.assistant.PageInfo
import com.cyrirex.bjf.module.assistant.bean.Report
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class NewReportListVM: BaseListViewModel<Report>(){
    val pageInfo by lazy { MutableLiveData<PageInfo>() }

    fun getAssistantNewList(page: Int, type: Int) {
        HouseApiLoader.assistantNewReport(MemoryStorage.uniqid, page, type)
            .subscribe(AnyTypeSubscriber(compositeDisposable, {
                // A null response is replaced by a fresh NewReportResponse, so pageInfo is still
                // posted, using that object's default values.
                val newReportResponse = it ?: NewReportResponse()
                pageInfo.value = PageInfo(newReportResponse.todaynums,newReportResponse.yesterdaynums,
                    newReportResponse.tomorownums,newReportResponse.isnext)

                listData.value = newReportResponse.data
            }, HouseErrorHandler {
                listData.value = null
            }))
    }
}
