/*
 * Fetches the detail of one house and publishes it on houseDetailResponse. getHouseDetail sends
 * the stored uniqid and houseId through HouseApiLoader. The BaseSubscriber, given
 * compositeDisposable, either sets a success ResultWrapper with the first record or a failure
 * wrapper plus a toast.
 */
package com.cyrirex.bjf.module.house.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.extensions.isNullOrEmpty
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.house.HouseDetail
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler
import com.cyrirex.bjf.network.ResultWrapper

class HouseDetailViewModel : BaseViewModel() {

    val houseDetailResponse by lazy {
        MutableLiveData<ResultWrapper<HouseDetail>>()
    }

    fun getHouseDetail(houseId : String) {
        HouseApiLoader.getHouseDetail(
            MemoryStorage.INSTANCE.uniqid,
            houseId
        ).subscribe(
            BaseSubscriber(
                compositeDisposable,
                {
                    // When the result is null or empty, the user sees "数据加载有误" and
                    // houseDetailResponse keeps its previous value.
                    if(it.isNullOrEmpty()){
                        ToastUtil.showErrorToast("数据加载有误")
                    }else{
                        // Only index 0 of the returned list becomes the HouseDetail; further
                        // entries are ignored.
                        val houseDetail = it?.get(0)
                        houseDetailResponse.value =
                            ResultWrapper(houseDetail, true)
                    }

                },
                HouseErrorHandler {
                    // The failure wrapper is set before the toast, with null data, false, and the
                    // handler's code, message and HTTP flag.
                    houseDetailResponse.value = ResultWrapper(
                        null,
                        false,
                        it.errorCode,
                        it.errorMessage,
                        it.isHttpError
                    )
                    ToastUtil.showErrorToast(it.errorMessage)
                }
            )
        )
    }
}
