/*
 * Handles agent registration. sendCode reports through sendCodeResponse whether the code request
 * succeeded. agentRegister first uploads photos that still lack an upload path, turns the whole
 * photo list into one string, and sends it with the form fields. On success it records the login
 * with the returned roleid, posts a LoginEvent and sets registerResponse to true; a handled
 * failure shows the error message and sets it to false.
 */
package com.cyrirex.bjf.module.agent.viewmodel

import androidx.lifecycle.MutableLiveData

import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.bean.LoginEvent
import com.cyrirex.bjf.config.ImageUrlConfig
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.aliupload.UploadHelper
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class AgentRegisterVM:BaseViewModel() {
    val sendCodeResponse by lazy {
        MutableLiveData<Boolean>()
    }

    val registerResponse by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Posts true on success and false on any handled error; unlike agentRegister, it shows no
     * error toast.
     */
    fun sendCode(mobile:String){
        HouseApiLoader
            .sendCode(MemoryStorage.INSTANCE.uniqid,mobile)
            .subscribe(
                BaseSubscriber(
                    compositeDisposable,
                    onSuccess = {
                        sendCodeResponse.value = true
                    },
                    onHandleError = HouseErrorHandler(
                        handle = {
                            sendCodeResponse.value = false
                        }
                    )
                )
            )
    }

    fun agentRegister(storename:String,
                      agentname:String,
                      mobile:String,
                      code:String,
                      photos:ArrayList<PickImage>){
        // Photos without an upload path still have to be uploaded first
        val needupload = photos.filter {
            it.uploadPath.isNullOrEmpty()
        }
        // photos is changed in place once every upload is back: pending entries are replaced by
        // new PickImage objects holding only uploadPath, placed after the already uploaded ones.
        val photosObservable = if(needupload.isNotEmpty()){
            Observable
                .fromIterable(needupload)
                .map {
                    // Each call returns the stored path of one image; a thrown exception ends the
                    // chain with an error, so the register request is never sent.
                    UploadHelper.uploadImage(it.showPath)
                }
                .buffer(needupload.size)
                // The uploads block, so they run on io; the lists change on the main thread.
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    photos.removeAll(needupload)
                    photos.addAll(
                        it.map {
                            PickImage().apply { uploadPath = it }
                        }
                    )
                    // The string is built from the updated photos list, so it holds both the
                    // earlier paths and the newly uploaded ones.
                    ImageUrlConfig.listToString(photos)
                }
        }else{
            // With no pending photos, including an empty list, the string is built directly and
            // nothing is uploaded.
            Observable.just(ImageUrlConfig.listToString(photos))
        }
        photosObservable
            .flatMap {
                HouseApiLoader
                    .agentRegister(MemoryStorage.INSTANCE.uniqid,storename,agentname,mobile,code,it)
            }
            .subscribe(AnyTypeSubscriber(
                compositeDisposable,
                onSuccess = {
                    if(it!=null){
                        // A null body leaves registerResponse unchanged; otherwise the login is
                        // recorded with the returned roleid before LoginEvent and the true
                        // response are published.
                        UserLoginBiz.getInstance().loginSuccess(MemoryStorage.INSTANCE.uniqid,it.roleid)
                        EventBus.getDefault().post(LoginEvent(it.roleid))
                        registerResponse.value = true
                    }

                },
                onHandleError = HouseErrorHandler(
                    handle = {
                        ToastUtil.showErrorToast(it.errorMessage)
                        registerResponse.value = false
                    }
                )
            ))
    }
}
