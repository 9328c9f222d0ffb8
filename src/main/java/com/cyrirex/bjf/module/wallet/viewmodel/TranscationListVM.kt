/*
 * Fetches one page of wallet transactions for the stored uniqid and posts it to listData, keeping
 * the next-page flag in isNext. A failed request posts null so observers can stop loading.
 */
package com.cyrirex.bjf.module.wallet.viewmodel

import com.selmemex.module_base.base.BaseListViewModel
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.wallet.bean.Transaction
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class TranscationListVM : BaseListViewModel<Transaction>() {
    var isNext: Int = 0

    fun getTransactionList(page: Int) {
        HouseApiLoader.getTransactionList(MemoryStorage.instance.uniqid, page)
            .subscribe(AnyTypeSubscriber(compositeDisposable, {
                isNext = it?.isnext ?: 0
                listData.value = it?.data
            }, HouseErrorHandler {
                listData.value = null
            }))
    }
}
