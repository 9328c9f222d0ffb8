/*
 * Fetches one apartment's detail and exposes it as LiveData. getApartmentDetail queries
 * HouseApiLoader with the stored uniqid and the apartment id. Its BaseSubscriber, tied to
 * compositeDisposable, publishes either the first detail record or a failure ResultWrapper holding
 * the error fields.
 */
package com.cyrirex.bjf.module.house.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.extensions.isNullOrEmpty
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.house.ApartmentDetail
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler
import com.cyrirex.bjf.network.ResultWrapper

class ApartmentViewModel : BaseViewModel() {

    val apartmentDetailResponse by lazy {
        MutableLiveData<ResultWrapper<ApartmentDetail>>()
    }

    fun getApartmentDetail(apartmentId: String) {
        HouseApiLoader.getApartmentDetail(
            MemoryStorage.INSTANCE.uniqid,
            apartmentId
        ).subscribe(
            BaseSubscriber(
                compositeDisposable,
                {
                    // A null or empty response only shows a toast: apartmentDetailResponse gets no
                    // new value, so observers are not notified.
                    if(it.isNullOrEmpty()){
                        ToastUtil.showErrorToast("数据加载有误")
                    }else{
                        // The response is a list; only its first element is used and any others
                        // are dropped.
                        val apartmentDetail = it?.get(0)
                        apartmentDetailResponse.value =
                            ResultWrapper(apartmentDetail, true)
                    }

                },
                HouseErrorHandler {
                    apartmentDetailResponse.value = ResultWrapper(
                        null,
                        false,
                        it.errorCode,
                        it.errorMessage,
                        it.isHttpError
                    )
                    // Observers receive the failure result, and the user also sees the server
                    // message as a toast.
                    ToastUtil.showErrorToast(it.errorMessage)
                }
            )
        )
    }
}
