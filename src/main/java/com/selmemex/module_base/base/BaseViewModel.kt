/*
 * Base view model that collects RxJava subscriptions in one CompositeDisposable and disposes all
 * of them when it is cleared.
 */
package com.selmemex.module_base.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel:ViewModel() {
    val compositeDisposable = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * After dispose, the composite disposes anything added later straight away.
     */
    open fun cancelAllRequest() {
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    override fun onCleared() {
        super.onCleared()
        cancelAllRequest()
    }
}
