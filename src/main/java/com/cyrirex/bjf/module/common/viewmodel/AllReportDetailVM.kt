/*
 * Loads one report's detail for the stored uniqid and publishes it through LiveData; callers
 * invoke getReportDetail, then observe reportDetailResponse for the result.
 */
package com.cyrirex.bjf.module.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.cyrirex.bjf.bean.ReportDetail
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.network.HouseApiLoader

class AllReportDetailVM : BaseViewModel() {
    val reportDetailResponse by lazy { MutableLiveData<ReportDetail>() }

    fun getReportDetail(reportId: String) {
        HouseApiLoader.reportDetail(MemoryStorage.INSTANCE.uniqid, reportId)
            .subscribe(
                BaseSubscriber(
                    compositeDisposable, {
                        // A null or empty list leaves the previous value untouched; otherwise only
                        // the first element is published, so a two-item list yields its first
                        // report.
                        if (!it.isNullOrEmpty()) {
                            reportDetailResponse.value = it[0]
                        }
                    })
            )
    }
}
