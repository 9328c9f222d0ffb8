/*
 * Backs an order-editing screen: each public method sends one HouseApiLoader request with the
 * uniqid from MemoryStorage and posts the result to one of four LiveData fields. Loading a detail
 * chains into loading the house types for that order's houseid, so houseTypeResponse is filled
 * only after orderDetailResponse. Saving first uploads any images that have not been uploaded yet,
 * joins all image paths into one string, and then sends the edit. Edit and delete post true on
 * success, or show an error toast and post false when HouseErrorHandler reports an error. Every
 * subscription is added to compositeDisposable from BaseViewModel.
 */
package com.cyrirex.bjf.module.assistant.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.aliupload.UploadHelper
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.assistant.bean.HouseType
import com.cyrirex.bjf.module.assistant.bean.OrderDetail
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EditOrderVM : BaseViewModel() {

    /**
     * Holds only the first entry of a non-empty detail list. A null or empty result leaves the
     * previous value in place.
     */
    val orderDetailResponse : MutableLiveData<OrderDetail> by lazy {
        MutableLiveData<OrderDetail>()
    }

    val houseTypeResponse : MutableLiveData<List<HouseType>> by lazy {
        MutableLiveData<List<HouseType>>()
    }

    /**
     * Set to true when the edit succeeds, or to false after the error toast.
     */
    val editResponse : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val delResponse : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun getOrderDetail(orderId : String) {
        HouseApiLoader.orderDetail(MemoryStorage.INSTANCE.uniqid, orderId)
            .subscribe(BaseSubscriber<List<OrderDetail>>(compositeDisposable, {

                // A null or empty list posts nothing and skips the house-type request, so
                // observers see no change.
                if (!it.isNullOrEmpty()) {
                    val mation = it[0]
                    orderDetailResponse.value = mation
                    // This call needs the detail's houseid, so it can only start once the detail
                    // has arrived.
                    assistantGetApartment(mation.houseid)
                }

            }))
    }

    
    fun assistantGetApartment(houseId : String) {
        HouseApiLoader.assistantGetApartment(MemoryStorage.INSTANCE.uniqid, houseId)
            .subscribe(BaseSubscriber<List<HouseType>>(compositeDisposable, {
                houseTypeResponse.value = it
            }))
    }

    fun assistantEditOrder(orderId: String,
                           customer_mobile : String,
                           housetypeid : String,
                           housetypename : String,
                           area : String,
                           dong : String,
                           danyuan : String,
                           shi : String,
                           totalprice : Int,
                           status : String,
                           earnest_money : Int,
                           down_payment : Int,
                           full_payment : Int,
                           commission : Int,
                           bonus : Int,
                           annesphoto: ArrayList<PickImage>
    ) {
        // images without an upload path still have to be uploaded
        val needupload = annesphoto.filter { it.uploadPath.isNullOrEmpty() }
        // This mutates the caller's list once the uploads are back. New uploads replace the
        // pending images at the end as fresh PickImage objects holding only uploadPath, so they end
        // up after the already-uploaded images.
        (if (needupload.isNotEmpty()) {
            Observable.fromIterable(needupload)
                .map {
                    // Uploads each image from its local showPath, one at a time. The returned
                    // value becomes that image's uploadPath.
                    UploadHelper.uploadImage(it.showPath)
                }
                .buffer(needupload.size)
                // The uploads block, so they run on io; the lists change on the main thread.
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    annesphoto.removeAll(needupload)
                    for (p in it) {
                        val pickImage = PickImage()
                        pickImage.uploadPath = p
                        annesphoto.add(pickImage)
                    }
                    ImageUrlConfig.listToString(annesphoto)
                }
        } else {
            // With nothing to upload, the string is built at once on the calling thread and the
            // list is left unchanged.
            Observable.just(ImageUrlConfig.listToString(annesphoto))
        })
                .flatMap {
                    // Here it is the joined image string from either branch, so the edit is sent
                    // only after any uploads finish. If an upload throws, the chain fails and no
                    // edit request is made.
                    HouseApiLoader.assistantEditOrder(MemoryStorage.INSTANCE.uniqid, orderId, customer_mobile, housetypeid, housetypename, area, dong, danyuan, shi, totalprice, status, earnest_money, down_payment, full_payment, commission, bonus, it)
                }
                .subscribe(BaseSubscriber<Any>(compositeDisposable, {
                    editResponse.value = true
                }, HouseErrorHandler {
                    ToastUtil.showErrorToast(it.errorMessage)
                    editResponse.value = false
                }))
    }

    /**
     * Works the same way as the edit: delResponse is true on success, or false after an error
     * toast.
     */
    fun assistantDelOrder(orderId: String) {
        HouseApiLoader.assistantDelOrder(MemoryStorage.INSTANCE.uniqid, orderId)
            .subscribe(BaseSubscriber<Any>(compositeDisposable, {
                delResponse.value = true
            }, HouseErrorHandler {
                ToastUtil.showErrorToast(it.errorMessage)
                delResponse.value = false
            }))
    }
}
