/*
 * Fetches one page of estimated entries for the logged-in user, picking the endpoint by role id,
 * and posts the page, a status code and a total commission to observers while keeping the
 * next-page flag in isNext. An error posts null to the list.
 */
package com.cyrirex.bjf.module.wallet.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.wallet.bean.Estimated
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class EstimatedVM : BaseListViewModel<Estimated>() {
    var isNext: Int = 0
    val isrenzheng: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val totalcommission: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * Read on the first request only, so a role change after that is not seen by this instance.
     */
    private val roleId: String by lazy {
        UserLoginBiz.instance.roleId
    }

    fun getEstimatedList(page: Int) {
        // Role ids other than 1, 2, 3, 6, 7 and 8 give null, so no request is sent and nothing is
        // posted.
        val observable = when(roleId) {
            "1" -> HouseApiLoader.storeEstimatedList(MemoryStorage.instance.uniqid, page)
            "2" -> HouseApiLoader.agentEstimatedList(MemoryStorage.instance.uniqid, page)
            "3" -> HouseApiLoader.assistantEstimatedList(MemoryStorage.instance.uniqid, page)
            "6" -> HouseApiLoader.consultantEstimatedList(MemoryStorage.instance.uniqid, page)
            "7" -> HouseApiLoader.channelEstimatedList(MemoryStorage.instance.uniqid, page)
            "8" -> HouseApiLoader.managerEstimatedList(MemoryStorage.instance.uniqid, page)
            else -> null
        }
        observable?.subscribe(AnyTypeSubscriber(compositeDisposable, {
            // A null response resets isNext and isrenzheng to 0 and posts a null list rather than
            // keeping the old values.
            isNext = it?.isnext ?: 0
            isrenzheng.value = it?.isrenzheng ?: 0
            listData.value = it?.data
            if (totalcommission.value.isNullOrEmpty()) {//仅第一次赋值
                totalcommission.value = it?.totalcommission
            }
        }, HouseErrorHandler {
            listData.value = null
        }))
    }
}
