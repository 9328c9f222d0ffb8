/*
 * Fetches one page of agent reports of a given type for the session's uniqid. It publishes the
 * items through listData and the server's isnext flag through isNext. Any handled error sets
 * listData to null.
 */
package com.cyrirex.bjf.module.agent.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.agent.bean.AgentReport
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class AgentReportsVM:BaseListViewModel<AgentReport>() {
    var isNext:Int = 0
    fun getReports(type:Int,page:Int){
        HouseApiLoader
            .agentReportList(MemoryStorage.INSTANCE.uniqid,type,page)
            .subscribe(AnyTypeSubscriber(
                compositeDisposable,
                {
                    // A null response or flag sets isNext to 0, and a null response also clears
                    // listData.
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
