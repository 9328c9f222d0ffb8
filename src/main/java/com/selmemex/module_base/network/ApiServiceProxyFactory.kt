package com.selmemex.module_base.network

import com.selmemex.module_base.network.exception.JwtUnauthorizedException
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * Proxy handler that forwards each call to service. Observable results get one token refresh and retry
 * on a JWT failure.
 */
class ApiServiceProxyFactory<T>(private val service: T, internal val jwtRefresh: () -> Observable<Any>) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<Any>?): Any {
        val result = if (args == null) method(service) else method(service, *args)
        if (result is Observable<*>) {
            // Non-JWT errors are tagged with retry count 2 so they are rethrown instead of refreshing the token
            val retryWhen = result.retryWhen {
                // The first JWT failure is tagged 1 and the second 2, so at most one refresh
                // happens before the error is rethrown.
                return@retryWhen it.zipWith(Observable.range(1, 2), BiFunction<Throwable, Int, ThrowableWrapper> { throwable, retry -> if (throwable is JwtUnauthorizedException) ThrowableWrapper(throwable, retry) else ThrowableWrapper(throwable, 2) }).flatMap {
                    if (it.retryCount == null || it.retryCount != 2) {
                        // Each item the refresh emits resubscribes to the original call.
                        return@flatMap jwtRefresh()
                    }
                    return@flatMap Observable.error<Any>(it.sourceThrowable)
                }
            }
            return retryWhen
        }
        return result
    }

    class ThrowableWrapper(internal val sourceThrowable : Throwable, internal val retryCount: Int?){}
}
