/*
 * Requests the commission plan for the current uniqid and posts the returned list to
 * commPlanResponse.
 */
package com.cyrirex.bjf.module.wallet.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.wallet.bean.CommissionPlan
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class CommPlanVM : BaseViewModel() {
    val commPlanResponse: MutableLiveData<List<CommissionPlan>> by lazy { MutableLiveData<List<CommissionPlan>>() }

    fun getCommissionPlan() {

        HouseApiLoader.commissionPlan(
            MemoryStorage.INSTANCE.uniqid
        )
            .subscribe(BaseSubscriber(compositeDisposable, { plan ->
                commPlanResponse.value = plan

            }, HouseErrorHandler {
                // On error the message is shown as a toast and the value is set to null, so
                // observers must treat null as a failed load, not as an empty plan.
                ToastUtil.showErrorToast(it.errorMessage)
                commPlanResponse.value = null

            }))
    }
}
