/*
 * Loads the apartment list for one house and publishes it as LiveData. getApartmentList sends the
 * stored uniqid and houseId through HouseApiLoader. A BaseSubscriber tied to compositeDisposable
 * turns either outcome into a ResultWrapper on apartmentListResponse.
 */
package com.cyrirex.bjf.module.house.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.house.Apartment
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler
import com.cyrirex.bjf.network.ResultWrapper

class ApartmentListVM : BaseViewModel() {

    /**
     * Created lazily on first access, so observers and both callbacks share one instance.
     */
    val apartmentListResponse by lazy {
        MutableLiveData<ResultWrapper<List<Apartment>>>()
    }

    fun getApartmentList(
        houseId: String
    ) {
        HouseApiLoader.getApartmentList(
            MemoryStorage.INSTANCE.uniqid,
            houseId
        ).subscribe(
            BaseSubscriber(
                compositeDisposable,
                {
                    // Success wraps the list exactly as received, even if it is empty.
                    apartmentListResponse.value =
                        ResultWrapper(it, true)
                },
                HouseErrorHandler {
                    // Failure carries no data; the error fields are copied from
                    // HouseErrorHandler's argument.
                    apartmentListResponse.value = ResultWrapper(
                        null,
                        false,
                        it.errorCode,
                        it.errorMessage,
                        it.isHttpError
                    )
                }
            )
        )
    }
}
