/*
 * Backs a withdrawal screen: it loads the user's default bank card and company through
 * HouseApiLoader, keyed by MemoryStorage's uniqid, and publishes the first element of each list to
 * LiveData. withdraw then sends the chosen card, the amount and the stored company, so getCompany
 * must have delivered a value first. Each subscription is tracked in the shared
 * compositeDisposable through BaseSubscriber.
 */
package com.cyrirex.bjf.module.wallet.viewmodel

import androidx.lifecycle.MutableLiveData

import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.network.ExceptionWrapper
import com.selmemex.module_base.util.ToastUtil
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.wallet.bean.BankCard
import com.cyrirex.bjf.module.wallet.bean.Company
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.network.HouseErrorHandler

class WithdrawVM : BaseViewModel() {
    val cardResponse: MutableLiveData<BankCard> by lazy {
        MutableLiveData<BankCard>()
    }
    val companyResponse: MutableLiveData<Company> by lazy {
        MutableLiveData<Company>()
    }
    val withdrawResponse: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun getDefaultCard() {
        HouseApiLoader.getDefaultCard(MemoryStorage.INSTANCE.uniqid)
                .subscribe(BaseSubscriber(compositeDisposable, onSuccess = {
                    if (!it.isNullOrEmpty()) {
                        // Only the first card of a non-empty list is published; a null or empty
                        // list leaves cardResponse as it was.
                        cardResponse.value = it[0]
                    }
                }))
    }

    fun getCompany() {
        HouseApiLoader.getCompany(MemoryStorage.INSTANCE.uniqid)
                .subscribe(BaseSubscriber(compositeDisposable, onSuccess = {
                    if (!it.isNullOrEmpty()) {
                        companyResponse.value = it[0]
                    }
                }))
    }

    fun withdraw(bankCard: BankCard, money: String) {
        // Both company fields read companyResponse with !!, so calling this before getCompany has
        // set a value throws NullPointerException.
        HouseApiLoader.withdraw(uniqid = MemoryStorage.INSTANCE.uniqid,
                bankid = bankCard.bankid,
                bankname = bankCard.bankname,
                branch_name = bankCard.branch_name,
                card = bankCard.card,
                money = money,
                companyid = companyResponse.value!!.companyid,
                companyname = companyResponse.value!!.companyname)
                .subscribe(BaseSubscriber(compositeDisposable, onSuccess = {
                    withdrawResponse.value = true
                }, onHandleError = HouseErrorHandler {
                    // Only errors that HouseErrorHandler forwards reach here; for code 10080 this
                    // callback never runs and withdrawResponse stays unchanged.
                    ToastUtil.showErrorToast(it.errorMessage)
                    withdrawResponse.value = false
                }))
    }
}
