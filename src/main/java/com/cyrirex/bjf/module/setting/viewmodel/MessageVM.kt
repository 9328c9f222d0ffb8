/*
 * Loads pages of messages for the stored uniqid into the inherited listData and deletes single
 * messages, reporting each delete through deleteResponse. After a successful page load isNext
 * holds the server's flag, which callers can check before asking for the next page.
 */
package com.cyrirex.bjf.module.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseListViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.setting.ListResponse
import com.cyrirex.bjf.module.setting.Message
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class MessageVM : BaseListViewModel<Message>() {

    /**
     * Falls back to 0 when the response or its isnext is null.
     */
    var isNext = 0

    val deleteResponse by lazy { MutableLiveData<Boolean>() }

    fun getMessages(page: Int) {
        HouseApiLoader.messageList(MemoryStorage.INSTANCE.uniqid, page)
            .subscribe(AnyTypeSubscriber(compositeDisposable, { it: ListResponse<Message>? ->
                isNext = it?.isnext ?: 0
                // A null response posts null, just as a failed request does.
                listData.value = it?.data
            }, HouseErrorHandler {
                listData.value = null
            }))
    }

    fun deleteMessage(messageId: String) {
        HouseApiLoader.messageDelete(MemoryStorage.INSTANCE.uniqid, messageId)
            .subscribe(
                BaseSubscriber(compositeDisposable, {
                    deleteResponse.value = true
                }, HouseErrorHandler {
                    // Unlike a failed page load, a failed delete shows the server's error text as
                    // a toast before reporting false.
                    ToastUtil.showErrorToast(it.errorMessage)
                    deleteResponse.value = false
                })
            )
    }
}
