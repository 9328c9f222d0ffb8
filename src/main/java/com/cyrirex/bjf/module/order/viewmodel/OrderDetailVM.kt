/*
 * Fetches one order's detail for the current user's uniqid and publishes it to
 * orderDetailResponse, which is created on first access.
 */
package com.cyrirex.bjf.module.order.viewmodel

import androidx.lifecycle.MutableLiveData

import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.assistant.bean.OrderDetail
import com.cyrirex.bjf.network.HouseApiLoader

class OrderDetailVM:BaseViewModel() {

    val orderDetailResponse by lazy { MutableLiveData<OrderDetail>() }
    fun getOrderDetail(orderId:String){
        HouseApiLoader.orderDetail(MemoryStorage.INSTANCE.uniqid,orderId).subscribe(BaseSubscriber(
            compositeDisposable, {
                // Only the first element of the returned list is kept; a null or empty list leaves
                // the LiveData unchanged, so observers receive nothing.
                if(!it.isNullOrEmpty()){
                    orderDetailResponse.value = it[0]
                }
            }
        ))
    }
}
