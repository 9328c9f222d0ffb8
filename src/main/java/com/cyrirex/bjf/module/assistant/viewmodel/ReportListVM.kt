/*
 * Loads one page of either rejected or confirmed reports for the current user. The list is chosen
 * by a list-type constant from ReportListActivity. The next-page flag is kept in isNext, and the
 * rows go to the inherited listData. An error sets listData to null, while isNext keeps its last
 * value.
 */
package com.cyrirex.bjf.module.assistant.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.assistant.ReportListActivity
import com.cyrirex.bjf.module.assistant.bean.Report
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class ReportListVM : BaseListViewModel<Report>() {

    var isNext = 0

    fun reportList(page: Int, listType: Int) {
        // Any listType other than the two known constants falls back to the rejected list.
        val api = when (listType) {
            ReportListActivity.REJECT_LIST -> {
                HouseApiLoader.rejectReportList(MemoryStorage.uniqid, page)
            }

            ReportListActivity.CONFIRM_LIST -> {
                HouseApiLoader.confirmReportList(MemoryStorage.uniqid, page)
            }

            else -> HouseApiLoader.rejectReportList(MemoryStorage.uniqid, page)
        }

        api.subscribe(AnyTypeSubscriber(
            compositeDisposable, {
                // A null response resets isNext to 0 and posts null rows.
                isNext = it?.isnext ?: 0
                listData.value = it?.data
            }, HouseErrorHandler {
                listData.value = null
            }
        ))


    }
}
