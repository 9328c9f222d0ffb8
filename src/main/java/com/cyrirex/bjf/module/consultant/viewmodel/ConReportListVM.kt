/*
 * Loads pages of consultant reports and publishes each page to listData, keeping the server's
 * isnext flag in isNext for paging. reportType decides whether the all-reports or the
 * rejected-reports request is used.
 */
package com.cyrirex.bjf.module.consultant.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.consultant.ConReportListActivity
import com.cyrirex.bjf.module.consultant.bean.ConsultantReport
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class ConReportListVM : BaseListViewModel<ConsultantReport>() {

    var isNext = 0

    fun getReportList(reportType:Int, page:Int){

        // Any other reportType yields null, so no request is made and neither listData nor isNext
        // changes.
        val observable = when(reportType){
            ConReportListActivity.REPORT_ALL -> HouseApiLoader.consultantAllReportList(MemoryStorage.INSTANCE.uniqid,page)
            ConReportListActivity.REPORT_REJTECT -> HouseApiLoader.consultantRejectReportList(MemoryStorage.INSTANCE.uniqid,page)
            else -> null
        }

        observable?.subscribe(AnyTypeSubscriber(compositeDisposable,{
            // A null response stores 0 here. On error, listData becomes null but isNext keeps its
            // previous value.
            isNext = it?.isnext ?: 0
            listData.value = it?.data
        },HouseErrorHandler {
            listData.value = null
        }))

    }

}
