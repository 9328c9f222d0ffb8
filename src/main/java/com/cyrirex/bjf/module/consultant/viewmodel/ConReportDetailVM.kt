/*
 * Fetches one report's detail and submits a consultant's follow-up data for a report, each through
 * HouseApiLoader with the stored uniqid. Results go to LiveData fields for observers. Both
 * subscriptions are registered with compositeDisposable.
 */
package com.cyrirex.bjf.module.consultant.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.bean.ReportDetail
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class ConReportDetailVM : BaseViewModel() {

    val reportDetailResponse by lazy { MutableLiveData<ReportDetail>() }
    val perfectResponse by lazy { MutableLiveData<Boolean>() }

    fun getReportDetail(reportId:String){
        HouseApiLoader.reportDetail(MemoryStorage.INSTANCE.uniqid,reportId)
            .subscribe(BaseSubscriber<List<ReportDetail>>(compositeDisposable, {
                // The request returns a list, and only its first element is published. A null or
                // empty list leaves reportDetailResponse unchanged, so observers get no update.
                if (!it.isNullOrEmpty()) {
                    reportDetailResponse.value = it[0]
                }
            }))
    }

    fun consultantPerfectReport(reportid:String,intention:String,customer_sort:String){
        HouseApiLoader.consultantPerfectReport(MemoryStorage.INSTANCE.uniqid,reportid,intention,customer_sort)
            .subscribe(BaseSubscriber(compositeDisposable,{
                // perfectResponse becomes true on success and false after an error toast, so
                // observers can tell the two outcomes apart.
                perfectResponse.value = true
            }, HouseErrorHandler {
                ToastUtil.showErrorToast(it.errorMessage)
                perfectResponse.value = false
            }))
    }

}
