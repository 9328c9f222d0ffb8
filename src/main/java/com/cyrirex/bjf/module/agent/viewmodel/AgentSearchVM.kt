/*
 * Searches agent reports by keyword for the session's uniqid, one page at a time. It publishes the
 * matches through listData and the server's isnext flag through isNext. Any handled error sets
 * listData to null.
 */
package com.cyrirex.bjf.module.agent.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.agent.bean.AgentReport
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class AgentSearchVM:BaseListViewModel<AgentReport>() {
    var isNext:Int = 0
    fun getReports(keyword:String,page:Int){
        HouseApiLoader
            .agentSearchReport(MemoryStorage.INSTANCE.uniqid,keyword,page)
            .subscribe(AnyTypeSubscriber(
                compositeDisposable,
                {
                    // isNext falls back to 0 when the response or its flag is null.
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
