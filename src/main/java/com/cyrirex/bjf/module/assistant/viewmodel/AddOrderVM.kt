package com.cyrirex.bjf.module.assistant.viewmodel

import androidx.lifecycle.MutableLiveData

import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.aliupload.UploadHelper
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.assistant.bean.HouseType
import com.cyrirex.bjf.module.assistant.bean.OrderMation
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddOrderVM : BaseViewModel() {
    val orderMationResponse by lazy { MutableLiveData<OrderMation?>() }
    val houseTypeResponse by lazy { MutableLiveData<List<HouseType>?>() }
    val submitResponse by lazy { MutableLiveData<Boolean>() }

    fun assistantOrderMation(reportId: String) {
        HouseApiLoader.assistantOrderMation(MemoryStorage.INSTANCE.uniqid, reportId)
            .subscribe(BaseSubscriber(compositeDisposable, { listData ->
                if (!listData.isNullOrEmpty()) {
                    // Only the first record is used; an empty or null list posts nothing and skips
                    // the house type request.
                    val orderMation: OrderMation = listData[0]
                    orderMationResponse.value = orderMation
                    // House types depend on the order's houseid, so they are requested only after
                    // the order details arrive.
                    assistantGetApartment(orderMation.houseid)
                }
            }, HouseErrorHandler { error ->
                ToastUtil.showErrorToast(error.errorMessage)
                // Null signals that the lookup failed.
                orderMationResponse.value = null
            }))
    }

    fun assistantGetApartment(houseId: String) {
        HouseApiLoader.assistantGetApartment(MemoryStorage.INSTANCE.uniqid, houseId)
            .subscribe(BaseSubscriber(compositeDisposable, { listData ->
                houseTypeResponse.value = listData
            }))
    }

    fun assistantSubmitOrder(
        reportid: String,
        customer_mobile: String,
        housetypeid: String,
        housetypename: String,
        area: String,
        dong: String,
        danyuan: String,
        shi: String,
        totalprice: Int,
        status: String,
        earnest_money: Int,
        down_payment: Int,
        full_payment: Int,
        commission: Int,
        bonus: Int,
        annesphoto: ArrayList<PickImage>
    ) {
        // Images without an upload path are uploaded first, then the joined urls are submitted
        val needupload = annesphoto.filter { it.uploadPath.isNullOrEmpty() }
        // This changes the caller's list once the uploads are back. Pending images are replaced
        // below by new entries that hold only the upload url, so they end up after the images
        // already uploaded.
        val observable: Observable<String>
        if (needupload.isNotEmpty()) {
            // Each pending image is uploaded in turn. buffer(needupload.size) gathers all results
            // into one list, so the url string is built once; a failed upload ends the chain in
            // the error handler.
            // The uploads block, so they run on io; the lists change on the main thread.
            observable = Observable.fromIterable(needupload).map { UploadHelper.uploadImage(it.showPath) }.buffer(needupload.size)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map {
                annesphoto.removeAll(needupload)
                annesphoto.addAll(it.map { PickImage().apply { uploadPath = it } })
                ImageUrlConfig.listToString(annesphoto)
            }
        } else {
            observable = Observable.just(ImageUrlConfig.listToString(annesphoto))
        }
        observable.flatMap {
            HouseApiLoader.assistantSubmitOrder(
                MemoryStorage.INSTANCE.uniqid, reportid, customer_mobile, housetypeid, housetypename, area, dong, danyuan, shi, totalprice, status,
                earnest_money, down_payment, full_payment, commission, bonus, it
            )
        }.subscribe(BaseSubscriber(compositeDisposable, { submitResponse.value = true }, HouseErrorHandler { error ->
            ToastUtil.showErrorToast(error.errorMessage)
            submitResponse.value = false
        }))
    }
}
