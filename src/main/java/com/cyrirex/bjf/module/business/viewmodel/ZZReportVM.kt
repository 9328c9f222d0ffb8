/*
 * Holds the screen state for filing a customer report, either as an assistant or as a consultant,
 * and exposes each server result through LiveData. The loaders fetch house names and consultants
 * for the stored uniqid and post them to their LiveData. Each report method first runs
 * getUploadPaths, which uploads any picked images that lack a server path and turns both image
 * lists into strings. It then flatMaps those two strings into the report request. The outcome goes
 * to submitReportResponse, which is set to null when the request fails.
 */
package com.cyrirex.bjf.module.business.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.aliupload.UploadHelper
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.assistant.bean.Consultant
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.module.business.bean.House
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * All LiveData fields are created lazily on first access, and their values are set from the
 * subscriber callbacks.
 */
class ZZReportVM : BaseViewModel() {

    val assHouseName: MutableLiveData<List<House>> by lazy { MutableLiveData<List<House>>() }
    val consultantResponse: MutableLiveData<List<Consultant>> by lazy { MutableLiveData<List<Consultant>>() }
    val submitReportResponse: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * The consultant side receives a single house-name string, while the assistant side receives a
     * list of House objects in assHouseName.
     */
    val conHouseName: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    fun assistantHouseName() {
        // The subscriber is registered with the compositeDisposable inherited from BaseViewModel,
        // and an error only shows a toast, so assHouseName keeps its previous value.
        HouseApiLoader.assistantGetHouseName(MemoryStorage.INSTANCE.uniqid)
                .subscribe(AnyTypeSubscriber(compositeDisposable,
                        { responseInfo -> assHouseName.value = responseInfo?.housename },
                        HouseErrorHandler { throwable -> ToastUtil.showErrorToast(throwable.errorMessage) }))
    }

    /**
     * 获取顾问
     */
    fun assistantGetConsultant() {
        // Only a success callback is passed here, so how errors are reported depends on
        // BaseSubscriber's own handling.
        HouseApiLoader.assistantGetConsultant(MemoryStorage.INSTANCE.uniqid)
                .subscribe(BaseSubscriber(compositeDisposable,
                        { responseInfo -> consultantResponse.value = responseInfo }))
    }

    /**
     * 助理报备
     */
    fun assistantReportZizhi(houseid: String, housename: String, customer_name: String,
                             customer_sex: Int, customer_mobile: String, looknumber: String,
                             walktype: Int, numberplate: String, actualtime: Long,
                             intention: String, consultantid: String, consultantname: String,
                             paperImages: ArrayList<PickImage>, groupIamges: ArrayList<PickImage>) {

        // The report request is built only after both image strings exist. An upload that throws
        // ends the chain with an error, so the report call is never made.
        getUploadPaths(paperImages, groupIamges).flatMap {
            HouseApiLoader.assistantReportZizhi(
                    MemoryStorage.INSTANCE.uniqid, houseid, housename, customer_name,
                    customer_sex, customer_mobile, looknumber, walktype, numberplate,
                    actualtime, intention, consultantid, consultantname, it.first, it.second)
        }.subscribe(AnyTypeSubscriber(compositeDisposable,
                { responseInfo -> submitReportResponse.value = responseInfo?.data },
                HouseErrorHandler { throwable ->
                    ToastUtil.showErrorToast(throwable.errorMessage)
                    // Observers read null as a failed submission; this path otherwise posts the
                    // response's data field.
                    submitReportResponse.value = null
                }))
    }

    /**
     * 先进行图片上传操作从而获取上传路径
     */
    private fun getUploadPaths(paperImages: ArrayList<PickImage>, groupIamges: ArrayList<PickImage>)
            : Observable<Pair<String, String>> {

        // This changes the caller's lists in place once their uploads are back. Images with no
        // uploadPath are replaced by new PickImage entries holding just the uploaded path, placed
        // after the ones that were already uploaded.
        val needuploadPaper = paperImages.filter { it.uploadPath.isNullOrEmpty() }
        // For example, with paper [A with a path, B, C], needuploadPaper is [B, C], so two uploads
        // run and the list later becomes [A, new B path, new C path].
        val needuploadGroup = groupIamges.filter { it.uploadPath.isNullOrEmpty() }

        val paperOb: Observable<String> =
                if (!needuploadPaper.isNullOrEmpty()) {
                    Observable.fromIterable(needuploadPaper)
                            .map {
                                // uploadImage is called synchronously per image and its return
                                // value is treated as the server path.
                                UploadHelper.uploadImage(it.showPath)
                            }
                            .buffer(needuploadPaper.size)
                            // The uploads block, so they run on io; the lists change on the main thread.
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map {
                                // buffer(size) holds back until every upload has returned, so this
                                // runs once with all paths in upload order.
                                it.map { PickImage().apply { uploadPath = it } }
                                        .let {
                                            // Removing and adding on the main thread keeps the
                                            // caller's lists from being changed while io work is
                                            // still running.
                                            paperImages.removeAll(needuploadPaper)
                                            paperImages.addAll(it)
                                            ImageUrlConfig.listToString(paperImages)
                                        }
                            }
                } else {
                    // With nothing to upload, this emits the current list at once, even if the
                    // list is empty, so the zip below still gets a value.
                    Observable.just(ImageUrlConfig.listToString(paperImages))
                }

        val groupOb: Observable<String> =
                if (!needuploadGroup.isNullOrEmpty()) {
                    Observable.fromIterable(needuploadGroup)
                            .map { UploadHelper.uploadImage(it.showPath) }
                            .buffer(needuploadGroup.size)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map {
                                it.map { PickImage().apply { uploadPath = it } }
                                        .let {
                                            groupIamges.removeAll(needuploadGroup)
                                            groupIamges.addAll(it)
                                            ImageUrlConfig.listToString(groupIamges)
                                        }
                            }
                } else {
                    Observable.just(ImageUrlConfig.listToString(groupIamges))
                }

        // zip pairs the single paper string with the single group string, so the Pair appears only
        // after both uploads finish; first is paper and second is group.
        return paperOb.zipWith(groupOb){ paper, group -> paper to group }
    }

    /**
     * 获取楼盘名称
     */
    fun consultantHouseName() {
        // The stored uniqid identifies the request, the same as in the assistant loaders.
        HouseApiLoader.consultantGetHouseName(MemoryStorage.INSTANCE.uniqid)
                .subscribe(AnyTypeSubscriber(compositeDisposable,
                        { responseInfo -> conHouseName.value = responseInfo?.housename },
                        HouseErrorHandler { throwable -> ToastUtil.showErrorToast(throwable.errorMessage) }))
    }

    /**
     * 顾问报备
     */
    fun consultantReportZizhi(customer_name: String, customer_sex: Int, customer_mobile: String,
                              customer_sort: String, looknumber: String, walktype: Int,
                              numberplate: String, intention: String,
                              paperImages: ArrayList<PickImage>, groupIamges: ArrayList<PickImage>) {

        // Unlike the assistant report, this call sends no house or consultant fields and adds
        // customer_sort.
        getUploadPaths(paperImages, groupIamges).flatMap {
            HouseApiLoader.consultantReportZizhi(
                    MemoryStorage.INSTANCE.uniqid, customer_name, customer_sex, customer_mobile,
                    customer_sort, looknumber, walktype, numberplate, intention, it.first, it.second)
        }.subscribe(AnyTypeSubscriber(compositeDisposable,
                { responseInfo -> submitReportResponse.value = "success" },
                HouseErrorHandler { throwable ->
                    ToastUtil.showErrorToast(throwable.errorMessage)
                    // A success posts the fixed string "success" whatever the response holds, so
                    // any non-null value means the report went through.
                    submitReportResponse.value = null
                }))
    }
}
