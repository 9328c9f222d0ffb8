/*
 * Fetches the details of one commission, passes it, or rejects it with a remark, and publishes
 * each outcome into its own LiveData. Each request sends the uniqid from MemoryStorage with the
 * commission id and ties its subscription to the inherited compositeDisposable. On error the
 * message is shown as a toast and the matching LiveData gets null or false, so observers must
 * handle both outcomes.
 */
package com.cyrirex.bjf.module.common.viewmodel

import androidx.lifecycle.MutableLiveData

import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.common.bean.CommDetail
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class CommissionDetailVM : BaseViewModel() {

    /**
     * 详情信息返回结果，空为异常
     */
    val detailResponse: MutableLiveData<CommDetail> by lazy { MutableLiveData<CommDetail>() }

    /**
     * 通过返回结果
     */
    val passResponse: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 驳回结果
     */
    val rejectResponse: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun getCommDetail(commid: String) {
        HouseApiLoader.assistantCommDetail(MemoryStorage.INSTANCE.uniqid, commid)
                .subscribe(AnyTypeSubscriber(compositeDisposable, {
                    detailResponse.value = it
                }, HouseErrorHandler {
                    ToastUtil.showErrorToast(it.errorMessage)
                    // Null is how observers learn the fetch failed, as the field's note says.
                    detailResponse.value = null
                }))
    }

    fun passComm(commid: String) {
        HouseApiLoader.assistantPassComm(MemoryStorage.INSTANCE.uniqid, commid).subscribe(BaseSubscriber(compositeDisposable, {
            passResponse.value = true
        }, HouseErrorHandler {
            ToastUtil.showErrorToast(it.errorMessage)
            // False tells the screen the pass failed, while success posts true; rejectComm follows
            // the same pattern.
            passResponse.value = false
        }))
    }

    fun rejectComm(commid: String, remark: String) {
        HouseApiLoader.assistantRejectComm(MemoryStorage.INSTANCE.uniqid, commid, remark).subscribe(BaseSubscriber(compositeDisposable, {
            rejectResponse.value = true
        }, HouseErrorHandler {
            ToastUtil.showErrorToast(it.errorMessage)
            rejectResponse.value = false
        }))
    }

}
