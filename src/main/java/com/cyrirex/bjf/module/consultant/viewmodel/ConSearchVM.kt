/*
 * Searches consultant reports by keyword one page at a time. Each page goes to listData, and the
 * isnext flag goes to isNext.
 */
package com.cyrirex.bjf.module.consultant.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.consultant.bean.ConsultantReport
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class ConSearchVM : BaseListViewModel<ConsultantReport>(){

    var isNext = 0
    fun getReports(keyword:String,page:Int){
        HouseApiLoader.consultantSearchReport(MemoryStorage.INSTANCE.uniqid,keyword,page)
            .subscribe(AnyTypeSubscriber(compositeDisposable,{
                // A null response stores 0 in isNext and null in listData. An error sets listData
                // to null but leaves isNext as it was.
                isNext = it?.isnext ?: 0
                listData.value = it?.data
            },HouseErrorHandler {
                listData.value = null
            }))
    }


}
