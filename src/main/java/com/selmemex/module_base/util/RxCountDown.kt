/*
 * Produces a one-second countdown whose values are delivered on the Android main thread.
 */
package com.selmemex.module_base.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object RxCountDown {
    fun countDown(time: Int = 60): Observable<Int> {
        return Observable.interval(0,1, TimeUnit.SECONDS)
            .map { time - it.toInt() }
            .take(time+1L)
            .subscribeOn(Schedulers.io()) //子线程进行订阅
            .unsubscribeOn(Schedulers.io()) //取消订阅在哪个线程
            .observeOn(AndroidSchedulers.mainThread()) //回调显示再哪个线程
    }
}
