/*
 * Fetches one page of manager reports for the stored uniqid and posts it to the inherited
 * listData. The caller then reads isNext to decide whether to request another page.
 */
package com.cyrirex.bjf.module.manager.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.manager.bean.ManagerReport
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class ManagerReportsVM : BaseListViewModel<ManagerReport>() {

    // next-page flag from the last response, 0 when there is none
    var isNext = 0

    fun managerReports(page: Int) {
        HouseApiLoader
                .managerReportList(MemoryStorage.INSTANCE.uniqid, page)
                .subscribe(AnyTypeSubscriber(compositeDisposable, {
                    // isNext is set before listData, so observers notified by the list update
                    // already see this page's flag.
                    isNext = it?.isnext ?: 0
                    listData.value = it?.data
                }, HouseErrorHandler {
                    listData.value = null
                }))
    }
}
