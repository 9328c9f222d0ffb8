/*
 * Searches houses by keyword and publishes the result list through LiveData for an observer to
 * show. searchHouse sends the session's uniqid and the fixed admin id with the keyword, and writes
 * each successful list into houseListResponse.
 */
package com.cyrirex.bjf.module.house.viewmodel

import androidx.lifecycle.MutableLiveData

import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.cyrirex.bjf.config.ConstConfig
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.home.House
import com.cyrirex.bjf.network.HouseApiLoader

class SearchHouseVM : BaseViewModel() {
    /**
     * Created lazily on first access, so observers and the success callback share one instance.
     */
    val houseListResponse by lazy { MutableLiveData<List<House>>() }
    fun searchHouse(keyword: String) {
        HouseApiLoader
            .searchHouseList(MemoryStorage.INSTANCE.uniqid,ConstConfig.HOUSE_ADMINID,keyword)
            .subscribe(
                BaseSubscriber(compositeDisposable, { houseListResponse.value = it })
            )
    }
}
