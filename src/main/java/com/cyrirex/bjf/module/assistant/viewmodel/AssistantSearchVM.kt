/*
 * Searches reports by keyword one page at a time for the id held in MemoryStorage, posting each
 * page to the inherited listData and storing the response's isnext in isNext.
 */
package com.cyrirex.bjf.module.assistant.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.assistant.bean.Report
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class AssistantSearchVM : BaseListViewModel<Report>() {
    var isNext = 0

    fun getReports(keyword: String, page: Int) {
        HouseApiLoader.assistantSearchReport(MemoryStorage.INSTANCE.uniqid, keyword, page)
            .subscribe(AnyTypeSubscriber(compositeDisposable, { response: ReportListResponse? ->
                isNext = response?.isnext ?: 0
                // A null response sets isNext to 0 and posts null.
                listData.value = response?.data
            }, HouseErrorHandler {
                listData.value = null
            }))
    }
}
