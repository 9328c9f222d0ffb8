/*
 * Scheduler shortcuts for Observables: subscription and disposal run on the IO or single
 * background scheduler, while emissions are delivered on the Android main thread.
 */
package com.selmemex.module_base.extensions

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T: Any> Observable<T>.io_Main():Observable<T>{
    return subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T: Any> Observable<T>.switchThreadSingle():Observable<T>{
    return subscribeOn(Schedulers.single()).unsubscribeOn(Schedulers.single()).observeOn(
        AndroidSchedulers.mainThread())
}
