/*
 * Loads one page of reports for an agent and publishes it through the inherited listData, while
 * isNext keeps the response's isnext flag.
 */
package com.cyrirex.bjf.module.channel.viewmodel

import android.annotation.SuppressLint
import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.channel.bean.Report
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class AgentReportsVM: BaseListViewModel<Report>(){

    var isNext = 0
    @SuppressLint("CheckResult")
    fun channelAgentReports(agentId: String, page: Int){
        HouseApiLoader.channelAgentReports(MemoryStorage.INSTANCE.uniqid,agentId,page)
            .subscribe(AnyTypeSubscriber(compositeDisposable,{
                isNext = it?.isnext?:0
                listData.value = it?.data
            }, HouseErrorHandler {
                // A failed request publishes null, the same value a response with null data
                // yields, so observers cannot tell the two apart.
                listData.value = null
            }))
    }
}
