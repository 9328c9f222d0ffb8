/*
 * Loads one page of commissions from the endpoint for the logged-in user's role and posts it to
 * the inherited listData. The server's next-page flag is kept in isNext.
 */
package com.cyrirex.bjf.module.common.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.common.bean.Commission
import com.cyrirex.bjf.module.common.bean.CommissionListResponse
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

import io.reactivex.Observable

class CommissionListVM : BaseListViewModel<Commission>() {

    /**
     * The role is read once, on first use, so a later change of role is not seen by this instance.
     */
    private val roleId by lazy { UserLoginBiz.instance.roleId }

    var isNext: Int = 0

    /**
     * 通过角色区分接口
     */
    fun assistantCommList(type: Int, page: Int) {
        // Role "1" uses the store list, "2" the agent list and "3" the assistant list. Any other
        // role gives null, so no request is made and listData is left unchanged.
        val observable: Observable<CommissionListResponse>? = when (roleId) {
            "1" -> HouseApiLoader.storeCommList(MemoryStorage.INSTANCE.uniqid, type, page)
            "2" -> HouseApiLoader.agentCommList(MemoryStorage.INSTANCE.uniqid, type, page)
            "3" -> HouseApiLoader.assistantCommList(MemoryStorage.INSTANCE.uniqid, type, page)
            else -> null
        }
        observable?.subscribe(AnyTypeSubscriber(compositeDisposable,
                {
                    isNext = it?.isnext ?: 0
                    listData.value = it?.data
                }, HouseErrorHandler {
            // isNext keeps its previous value here.
            listData.value = null
        }))
    }

}
