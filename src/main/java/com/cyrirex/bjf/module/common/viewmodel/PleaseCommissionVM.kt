package com.cyrirex.bjf.module.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.aliupload.UploadHelper
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.module.common.bean.CommOrderResponse
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PleaseCommissionVM : BaseViewModel() {
    /**
     * Read once, on first use; a later role change is not seen here.
     */
    private val roleId by lazy { UserLoginBiz.getInstance().roleId }
    val orderRessponse by lazy { MutableLiveData<CommOrderResponse>() }
    val pleaseRessponse by lazy { MutableLiveData<Boolean>() }

    fun getCommList(orderId: String) {
        // "1" uses the store endpoints, "2" the agent endpoints
        val observable = when (roleId) {
            "1" -> HouseApiLoader.storeGetCommList(MemoryStorage.INSTANCE.uniqid, orderId)
            "2" -> HouseApiLoader.agentGetCommList(MemoryStorage.INSTANCE.uniqid, orderId)
            else -> null
        }
        observable?.apply {
            subscribe(AnyTypeSubscriber(compositeDisposable, {
                orderRessponse.value = it
            }))
        }
    }

    fun pleaseCommission(orderIds: String, photos: ArrayList<PickImage>) {
        // photos without an upload path are uploaded first and appended back with their new paths
        val needupload = photos.filter { it.uploadPath.isNullOrEmpty() }
        // This changes the caller's list once the uploads are back: pathless entries are replaced
        // by new items holding only the upload path, placed after those already uploaded.
        val observable = if (needupload.isNotEmpty()) {
            // Buffering by the pending count gathers every returned path into one list, so the
            // commission request is sent once, after all uploads.
            // The uploads block, so they run on io; the lists change on the main thread.
            Observable.fromIterable(needupload).map { UploadHelper.uploadImage(it.showPath) }.buffer(needupload.size)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map {
                photos.removeAll(needupload)
                photos.addAll(it.map {
                    val pickImage = PickImage()
                    pickImage.uploadPath = it
                    pickImage
                })
                ImageUrlConfig.listToString(photos)
            }
        } else Observable.just(ImageUrlConfig.listToString(photos))
        // For any other role nothing is sent and pleaseRessponse is never set.
        val flatObs = when (roleId) {
            "1" -> observable.flatMap {
                HouseApiLoader.storePleaseCommission(MemoryStorage.INSTANCE.uniqid, orderIds, it)
            }
            "2" -> observable.flatMap {
                HouseApiLoader.agentPleaseCommission(MemoryStorage.INSTANCE.uniqid, orderIds, it)
            }
            else -> null
        }
        flatObs?.subscribe(BaseSubscriber(compositeDisposable, {
            pleaseRessponse.value = true
        }, HouseErrorHandler {
            ToastUtil.showErrorToast(it.errorMessage)
            pleaseRessponse.value = false
        }))
    }
}
