/*
 * Confirms, rejects and loads reports for an assistant through HouseApiLoader, passing each result
 * to the UI through lazily created LiveData fields. Each request uses the uniqid held in
 * MemoryStorage and registers its subscriber with compositeDisposable. Confirming a report first
 * uploads any local paper and group images on the io scheduler. It then rewrites both lists to
 * hold only uploaded images, joins each list into a string with ImageUrlConfig and sends the two
 * strings in one request.
 */
package com.cyrirex.bjf.module.assistant.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.aliupload.UploadHelper
import com.cyrirex.bjf.bean.ReportDetail
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.assistant.bean.Consultant
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HandleReportVM : BaseViewModel() {

    /**
     * Holds only the first element of the returned list; when the list is null or empty the value
     * stays as it was.
     */
    val reportDetailResponse by lazy {
        MutableLiveData<ReportDetail>()
    }

    val rejectReportResponse by lazy {
        MutableLiveData<Boolean>()
    }

    val consultantResponse by lazy {
        MutableLiveData<List<Consultant>>()
    }

    val sureReportResponse by lazy {
        MutableLiveData<Boolean>()
    }

    fun getReportDetail(reportId: String) {
        HouseApiLoader.reportDetail(MemoryStorage.INSTANCE.uniqid, reportId)
                .subscribe(BaseSubscriber(compositeDisposable, { list ->
                    if(!list.isNullOrEmpty())
                        reportDetailResponse.value = list[0]
                }))
    }

    fun assistantGetConsultant() {
        HouseApiLoader.assistantGetConsultant(MemoryStorage.INSTANCE.uniqid)
                .subscribe(BaseSubscriber(compositeDisposable, { list ->
                    consultantResponse.value = list

                }))
    }

    fun assistantReject(reportId: String,reason: String) {
        HouseApiLoader.assistantRejectReport(MemoryStorage.INSTANCE.uniqid, reportId,reason)
                .subscribe(BaseSubscriber(compositeDisposable, {
                    // The reject result is reported both ways: true on success, and false on
                    // failure after the error toast is shown.
                    rejectReportResponse.value = true

                }, HouseErrorHandler {
                    rejectReportResponse.value = false
                    ToastUtil.showErrorToast(it.errorMessage)

                }))
    }

    /**
     * Both image lists are changed in place, so after this call the caller's lists hold uploaded
     * images in their new order.
     */
    fun assistantSureReport(reportid: String, actualtime: Long, intention: String,
                            paperImages: ArrayList<PickImage>, groupIamges: ArrayList<PickImage>,
                            consultantid: String, consultantname: String) {

        var paperObservable: Observable<String>
        // Images without an upload path are local and still have to be uploaded
        var needuploadPaper = paperImages.filter { it.uploadPath.isNullOrEmpty() }
        // Mutates the caller's list once the uploads are back: local images are replaced by the
        // freshly uploaded ones, appended after the already-uploaded images in the map below.
        var needuploadGroup = groupIamges.filter { it.uploadPath.isNullOrEmpty() }
        // When nothing needs uploading, the string is built at once from the list as it is and no
        // background work runs.
        if (needuploadPaper.isNotEmpty()) {
            paperObservable = Observable.fromIterable(needuploadPaper)
                    .map { UploadHelper.uploadImage(it.showPath) }
                    .buffer(needuploadPaper.size)
                    // The uploads block, so they run on io; the lists change on the main thread.
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // Example: a list of [A uploaded, B local, C uploaded] becomes [A, C, B'],
                        // where B' is a new PickImage that carries only B's upload path.
                        paperImages.removeAll(needuploadPaper)
                        paperImages.addAll(it.map { PickImage().apply { uploadPath = it } })
                        ImageUrlConfig.listToString(paperImages)
                    }
        } else {
            paperObservable = Observable.just(ImageUrlConfig.listToString(paperImages))
        }
        var groupObservable: Observable<String>
        if (needuploadGroup.isNotEmpty()) {
            groupObservable = Observable.fromIterable(needuploadGroup)
                    .map { UploadHelper.uploadImage(it.showPath) }
                    .buffer(needuploadGroup.size)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        groupIamges.removeAll(needuploadGroup)
                        groupIamges.addAll(it.map { PickImage().apply { uploadPath = it } })
                        ImageUrlConfig.listToString(groupIamges)
                    }
        } else {
            groupObservable = Observable.just(ImageUrlConfig.listToString(groupIamges))
        }


        // Each source emits one string, so zipWith waits for both before the confirm request is
        // sent. An error from any upload or from the request goes to the error callback below.
        paperObservable.zipWith<String, Pair<String, String>>(groupObservable) { paper, group ->
            Pair(paper, group)
        }.flatMap {
            HouseApiLoader.assistantSureReport(MemoryStorage.INSTANCE.uniqid, reportid, actualtime,
                    intention, it.first, it.second, consultantid, consultantname)
        }.subscribe(BaseSubscriber(compositeDisposable, {
            sureReportResponse.value = true

        }, HouseErrorHandler {
            ToastUtil.showErrorToast(it.errorMessage)
            // The toast is shown before false is posted, which is the reverse of the order used in
            // assistantReject.
            sureReportResponse.value = false
        }))

    }
}
