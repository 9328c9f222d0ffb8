/*
 * Searches orders by keyword one page at a time for the id held in MemoryStorage, posting each
 * page to the inherited listData and keeping the response's isnext value in isNext.
 */
package com.cyrirex.bjf.module.assistant.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.common.bean.OrderListBean
import com.cyrirex.bjf.module.common.bean.OrderListResponse
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class AssistantSearchOrderVM : BaseListViewModel<OrderListBean>() {
    var isNext = 0

    fun getOrderList(keyword: String, page: Int) {
        HouseApiLoader.assistantSearchOrder(MemoryStorage.INSTANCE.uniqid, keyword, page)
            .subscribe(AnyTypeSubscriber(compositeDisposable, { response: OrderListResponse? ->
                isNext = response?.isnext ?: 0
                listData.value = response?.data
            }, HouseErrorHandler {
                // On error isNext keeps its last value while listData gets null.
                listData.value = null
            }))
    }
}
