/*
 * Loads one page of store agents for the current uniqid and passes the rows through the inherited
 * listData, while isNext keeps the page flag the server returned.
 */
package com.cyrirex.bjf.module.store.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.store.bean.Agent
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class StoreAgentListVM : BaseListViewModel<Agent>() {

    var isNext = 0

    fun storeAgentList(page: Int) {
        HouseApiLoader.storeAgentList(
            MemoryStorage.INSTANCE.uniqid,
            page
        )
            .subscribe(AnyTypeSubscriber(compositeDisposable, {
                // A null response sets isNext to 0, the same as its starting value.
                isNext = it?.isnext ?: 0
                listData.value = it?.data
            }, HouseErrorHandler {
                // Failures post null, which observers cannot tell apart from a response with null
                // data.
                listData.value = null
            }))
    }

}
