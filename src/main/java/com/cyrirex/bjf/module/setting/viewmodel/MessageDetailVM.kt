/*
 * Fetches one message's detail for the stored uniqid and publishes the first returned element to
 * detailResponse.
 */
package com.cyrirex.bjf.module.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.extensions.isNullOrEmpty
import com.selmemex.module_base.network.BaseSubscriber
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.setting.bean.MessageDetail
import com.cyrirex.bjf.network.HouseApiLoader

class MessageDetailVM : BaseViewModel() {
    val detailResponse by lazy { MutableLiveData<MessageDetail>() }
    fun getMessageDetail(messageId: String) {
        HouseApiLoader.messageDetail(MemoryStorage.INSTANCE.uniqid, messageId)
            .subscribe(
                BaseSubscriber(compositeDisposable, {
                    // A null or empty result leaves detailResponse unchanged, and no error
                    // callback is given here, so failures never update it either.
                    if (!it.isNullOrEmpty()) {
                        // Only index 0 is used, so in a two-item result the second item is
                        // ignored.
                        detailResponse.value = it?.get(0)
                    }
                }))
    }
}
