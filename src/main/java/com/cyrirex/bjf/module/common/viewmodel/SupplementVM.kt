/*
 * Submits the user's profile-completion data. Any image without an upload address is uploaded
 * first, the returned addresses are merged back into the photo list, and the list is turned into
 * one string for the API call. The call is chosen by the logged-in role: role "2" sends only
 * photos1, and role "1" sends both lists plus storeId. Each subscription is added to
 * compositeDisposable from the base class. The outcome reaches observers through perfectResponse.
 */
package com.cyrirex.bjf.module.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.aliupload.UploadHelper
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SupplementVM : BaseViewModel() {

    /**
     * Becomes true after a successful submit, or false after an error, once the error toast is
     * shown.
     */
    val perfectResponse: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Read from the login state on first use only, so later role changes are not seen by this
     * instance.
     */
    private val roleId: String by lazy {
        UserLoginBiz.getInstance().roleId
    }

    /**
     * photos1 and photos2 are changed in place when images need uploading. storeId is only used in
     * role "1".
     */
    fun perfectInformation(photos1: ArrayList<PickImage>, photos2: ArrayList<PickImage>, storeId: String = "") {
        //先判断有没有需要上传阿里的图片，如果有就上传，然后拿到回调地址，替换掉图片列表
        val needuploadPaper = photos1.filter { it.uploadPath.isNullOrEmpty() }
        // Already uploaded images stay first. Pending ones are replaced after upload, on the main
        // thread, by new PickImage entries holding only uploadPath, so they end up at the end.
        //执行经纪人完善资料接口 或 执行店长完善资料接口
        val paperObservable =
            if (needuploadPaper.isNotEmpty()) Observable.fromIterable(needuploadPaper)
                .map { UploadHelper.uploadImage(it.showPath) }
                .buffer(needuploadPaper.size)
                .observeOn(AndroidSchedulers.mainThread())
                .map { urlList ->
                    photos1.removeAll(needuploadPaper)
                    // Uploads run one by one on the io scheduler set by subscribeOn below, and
                    // buffer waits for every address. If one upload throws, the chain errors
                    // before this map runs and the list stays unchanged.
                    photos1.addAll(urlList.map {
                        PickImage().apply {
                            this.uploadPath = it
                        }
                    })
                    ImageUrlConfig.listToString(photos1)
                }
            else Observable.just(ImageUrlConfig.listToString(photos1))

        // A role other than "1" or "2" matches no branch, so nothing is sent and perfectResponse
        // keeps its old value.
        when (roleId) {
            "2" -> {
                paperObservable
                    .flatMap {
                        // Runs after the paper string is ready, so uniqid is read at that point
                        // and not when perfectInformation is called.
                        HouseApiLoader.agentPerfect(MemoryStorage.INSTANCE.uniqid, it)
                    }
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseSubscriber(compositeDisposable,
                        {
                            // The observeOn above puts this on the main thread, which setting
                            // value directly requires.
                            perfectResponse.value = true
                        },
                        HouseErrorHandler {
                            ToastUtil.showErrorToast(it.errorMessage)
                            perfectResponse.value = false
                        }))
            }

            "1" -> {

                //先判断有没有需要上传阿里的图片，如果有就上传，然后拿到回调地址，替换掉图片列表
                val needuploadStore = photos2.filter { it.uploadPath.isNullOrEmpty() }
                // Same upload-and-merge steps as paperObservable, applied to photos2.
                val storeObservable =
                    if (needuploadStore.isNotEmpty())
                        Observable.fromIterable(needuploadStore)
                            .map { UploadHelper.uploadImage(it.showPath) }
                            .buffer(needuploadStore.size)
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { urlList ->
                                photos2.removeAll(needuploadStore)
                                photos2.addAll(urlList.map {
                                    PickImage().apply {
                                        this.uploadPath = it
                                    }
                                })
                                ImageUrlConfig.listToString(photos2)
                            }
                    else
                        Observable.just(ImageUrlConfig.listToString(photos2))

                // zipWith waits for one string from each source, so both sets of uploads finish
                // before storePerfect is called. An error in either source ends the chain in the
                // error handler.
                paperObservable
                    .zipWith(storeObservable) { paper, store -> Pair(paper, store) }
                    .flatMap {
                        HouseApiLoader.storePerfect(MemoryStorage.INSTANCE.uniqid, storeId, it.first, it.second)
                    }
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseSubscriber(compositeDisposable,
                        {
                            perfectResponse.value = true
                        },
                        HouseErrorHandler {
                            ToastUtil.showErrorToast(it.errorMessage)
                            // The error path reports false, so observers can tell a failure apart
                            // from no result yet.
                            perfectResponse.value = false
                        }))
            }
        }

    }


}
