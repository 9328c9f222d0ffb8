/*
 * Loads one page of orders filtered by status from the assistant or manager endpoint, chosen by
 * the user's role. The page goes to listData and the next-page flag to isNext.
 */
package com.cyrirex.bjf.module.common.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.common.bean.OrderListBean
import com.cyrirex.bjf.module.common.bean.OrderListResponse
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

import io.reactivex.Observable

class OrderListVM : BaseListViewModel<OrderListBean>() {

    var isNext: Int = 0

    private val roleId by lazy { UserLoginBiz.instance.roleId }

    /**
     * 通过角色区分接口
     */
    fun getOrderList(page: Int, status: Int) {
        // Only roles "3" and "8" map to an endpoint. Any other role makes no request and leaves
        // listData unchanged.
        val observable: Observable<OrderListResponse>? = when (roleId) {
           "3" -> HouseApiLoader.assistantOrderList(MemoryStorage.INSTANCE.uniqid, page, status)
           "8" -> HouseApiLoader.managerOrderList(MemoryStorage.INSTANCE.uniqid, page, status)
            else -> null
        }
        observable?.subscribe(AnyTypeSubscriber(compositeDisposable, {
            // A null response sets isNext to 0 and listData to null, the same null the error
            // branch posts.
            isNext = it?.isnext ?: 0
            listData.value = it?.data
        }, HouseErrorHandler {
            listData.value = null
        }))
    }

}
