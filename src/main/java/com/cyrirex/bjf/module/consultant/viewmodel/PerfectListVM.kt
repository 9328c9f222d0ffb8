/*
 * Loads pages of PerfectReport items of a given type for the stored uniqid. Each page goes to
 * listData, and the isnext flag goes to isNext.
 */
package com.cyrirex.bjf.module.consultant.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.consultant.bean.PerfectReport
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class PerfectListVM : BaseListViewModel<PerfectReport>() {

    var isNext = 0

    fun perfectReportList(type:Int,page:Int){
        // The loader takes page before type, the reverse of this method's parameter order.
        HouseApiLoader.consultantPerfectList(MemoryStorage.INSTANCE.uniqid,page,type)
            .subscribe(AnyTypeSubscriber(compositeDisposable,{
                isNext = it?.isnext ?: 0
                listData.value = it?.data
            },HouseErrorHandler {
                // On error, listData becomes null while isNext keeps the last page's value.
                listData.value = null
            }))
    }

}
