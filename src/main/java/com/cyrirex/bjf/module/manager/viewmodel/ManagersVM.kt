/*
 * Requests the manager lists for the stored uniqid and splits the single response into two
 * LiveData streams: data1 for assistants and data2 for consultants. On failure it shows the error
 * text and clears both streams.
 */
package com.cyrirex.bjf.module.manager.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.manager.bean.Manager
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class ManagersVM : BaseViewModel(){

    /**
     * Both streams are created lazily on first access, so they can be observed before getManagers
     * runs. A null value means the request failed or returned no data.
     */
    val assistantResponse: MutableLiveData<List<Manager>> by lazy { MutableLiveData<List<Manager>>()  }
    val consultantResponse: MutableLiveData<List<Manager>> by lazy { MutableLiveData<List<Manager>>()  }

    fun getManagers() {
        HouseApiLoader
                .managerGetManagers(MemoryStorage.INSTANCE.uniqid)
                .subscribe(AnyTypeSubscriber(compositeDisposable, {
                    assistantResponse.value = it?.data1
                    consultantResponse.value = it?.data2
                }, HouseErrorHandler {
                    ToastUtil.showErrorToast(it.errorMessage)
                    assistantResponse.value = null
                    consultantResponse.value = null
                }))
    }

}
