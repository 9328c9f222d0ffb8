/*
 * Fetches banner items and recommended houses through HouseApiLoader and puts each result into its
 * own LiveData for observers. Both requests send MemoryStorage's uniqid and the fixed
 * HOUSE_ADMINID. Each subscription is added to the inherited compositeDisposable.
 */
package com.cyrirex.bjf.module.home

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.cyrirex.bjf.config.ConstConfig
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.network.HouseApiLoader

class HomeViewModel : BaseViewModel() {
    val bannerResponse by lazy { MutableLiveData<List<BannerBean>>() }
    val houseListResponse by lazy { MutableLiveData<List<House>>() }

    fun getBannerList() {
        HouseApiLoader.getBannerList(MemoryStorage.INSTANCE.uniqid, ConstConfig.HOUSE_ADMINID)
                .subscribe(BaseSubscriber(compositeDisposable, {
                    // LiveData.value may only be set on the main thread.
                    bannerResponse.value = it
                }))
    }

    fun getRecoHouseList() {
        HouseApiLoader.getRecoHouseList(MemoryStorage.INSTANCE.uniqid, ConstConfig.HOUSE_ADMINID)
                .subscribe(BaseSubscriber(compositeDisposable, {
                    houseListResponse.value = it
                }))

    }

}
