/*
 * Fetches one page of agent orders of a given type for the session's uniqid. It publishes the
 * page's items through listData and stores the server's isnext flag in isNext for paging. Any
 * handled error sets listData to null instead.
 */
package com.cyrirex.bjf.module.agent.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.agent.bean.AgentOrder
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class AgentOrderVM:BaseListViewModel<AgentOrder>() {
    var isNext:Int = 0
    fun getOrderList(type:Int,page: Int){
        HouseApiLoader
            .agentOrderList(MemoryStorage.INSTANCE.uniqid,type,page)
            .subscribe(AnyTypeSubscriber(
                compositeDisposable,
                {
                    // A null response or a null flag leaves isNext at 0.
                    isNext = it?.isnext?:0
                    listData.value = it?.data
                },
                HouseErrorHandler(
                    {
                        listData.value = null
                    }
                )
            ))
    }
}
