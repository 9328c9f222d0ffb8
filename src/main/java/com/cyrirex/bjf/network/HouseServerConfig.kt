/*
 * Supplies the house API's network settings to the NetWorkConfig base class. It names HouseApi as
 * the service type and takes the base URL from NetConfig. The application interceptor list is
 * empty, and the network list holds one logging interceptor. The InvocationHandler is built from
 * getApiService() and a fallback that emits an IllegalStateException error.
 */
package com.cyrirex.bjf.network

import com.selmemex.module_base.network.ApiServiceProxyFactory
import com.selmemex.module_base.network.NetWorkConfig
import io.reactivex.Observable
import me.jessyan.autosize.utils.LogUtils
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import java.lang.reflect.InvocationHandler

open class HouseServerConfig : NetWorkConfig<HouseApi>() {
    override fun createNetworkInterceptorList(): MutableList<Interceptor> {
        val interceptors = mutableListOf<Interceptor>()
        // Each log line goes to LogUtils.w, and BODY level logs the headers and full bodies of
        // both requests and responses.
        val loggingInterceptor = HttpLoggingInterceptor { message -> LogUtils.w(message) }
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        interceptors.add(loggingInterceptor)
        return interceptors
    }
    override fun createInterceptorList(): MutableList<Interceptor> {
        return mutableListOf<Interceptor>()
    }
    override fun initApiService(): Class<HouseApi> {
        return HouseApi::class.java
    }
    override fun initApiServiceProxyFactory(): InvocationHandler {
        return ApiServiceProxyFactory(getApiService(), { Observable.error(IllegalStateException()) })
    }
    override fun getBaseUrl(): String = NetConfig.BASE_URL
}
