/*
 * Sends user feedback tagged with the stored uniqid and reports the outcome through
 * feedbackResponse: true on success, false on error.
 */
package com.cyrirex.bjf.module.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class FeedbackVM : BaseViewModel() {
    val feedbackResponse by lazy { MutableLiveData<Boolean>() }
    fun feedback(content: String) {
        HouseApiLoader.feedback(MemoryStorage.INSTANCE.uniqid, content)
            .subscribe(
                BaseSubscriber(compositeDisposable, {
                    feedbackResponse.value = true
                }, HouseErrorHandler {
                    // Posting false lets observers tell a failed send apart from no result yet,
                    // since the LiveData starts with no value.
                    feedbackResponse.value = false
                }))
    }
}
