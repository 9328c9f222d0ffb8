/*
 * Builds a typed API client from a subclass's base URL, service interface, invocation handler and
 * interceptor lists. On the Retrofit path, getApiService calls getApiServiceByKey, and on a cache
 * miss that calls initRetrofit, which builds an OkHttp client from initOkHttpBuilder plus the
 * interceptors. Services are kept in retrofitMap under the interface's simple name until
 * clearRetrofitMap empties it. The alternative path returns a dynamic proxy instead.
 */
package com.selmemex.module_base.network

import android.os.Build
import android.util.Log

import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 *Retrofit 配置基类，生成Retrofit及retrofit执行类
 */
abstract class NetWorkConfig<T> {

    private var okHttpClient: OkHttpClient? = null
    /**
     * 20000 ms is 20 seconds, and the connect, read and write timeouts below all take this value.
     */
    private val mDefaultTimeoutMilliseconds = 20000
    private val mConnectTimeout = mDefaultTimeoutMilliseconds
    private val mReadTimeout = mConnectTimeout
    private val mWriteTimeout = mReadTimeout
    private var retrofitMap: HashMap<String, Any> = HashMap()
    private var networkInterceptorList: List<Interceptor> = listOf()
    private var interceptorList: List<Interceptor> = listOf()

    abstract fun getBaseUrl(): String

    abstract fun initApiService(): Class<T>

    abstract fun initApiServiceProxyFactory(): InvocationHandler

    abstract fun createNetworkInterceptorList(): List<Interceptor>

    abstract fun createInterceptorList(): List<Interceptor>

    /**
     * The subclass is asked only while the stored list is empty, so a subclass that returns an
     * empty list is asked again on every call.
     */
    private fun getNetworkInterceptorList(): List<Interceptor> {
        if (networkInterceptorList.isEmpty()) {
            networkInterceptorList = createNetworkInterceptorList()
        }
        return networkInterceptorList
    }

    private fun getInterceptorList(): List<Interceptor> {
        if (interceptorList.isEmpty()) {
            interceptorList = createInterceptorList()
        }
        return interceptorList
    }

    /**
     * Builds a client whenever the okHttpClient field is null. Network interceptors are added
     * before application interceptors, each in list order.
     */
    private fun getOkHttpClient(): OkHttpClient {
        return okHttpClient ?: initOkHttpBuilder().run {
            getNetworkInterceptorList().forEach(this::addNetworkInterceptor)
            getInterceptorList().forEach(this::addInterceptor)
            build()
        }
    }


    private fun initOkHttpBuilder(certificate: kotlin.Array<InputStream>? = null): OkHttpClient.Builder {
        return okhttp3.OkHttpClient.Builder()
                .connectTimeout(mConnectTimeout.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(mReadTimeout.toLong(), TimeUnit.MILLISECONDS)
                .writeTimeout(mWriteTimeout.toLong(), TimeUnit.MILLISECONDS)
                .cookieJar(CookieJarImpl(PersistentCookieStore()))
                .apply {
                    // A null or empty certificate array leaves OkHttp's default SSL setup
                    // unchanged.
                    if (certificate != null && certificate.isNotEmpty()) {
                        val factory = com.maiyafenqi.common.network.MZSSLSocketFactory(certificate)
                        sslSocketFactory(factory, factory.x509TrustManager)
                    }
                }.let {
                    enableTls12OnPreLollipop(it)
                }
    }

    /**
     * Applies only on API 18 and 19. On other levels, or if building the specs throws, the builder
     * is returned with its connection specs untouched.
     */
    private fun enableTls12OnPreLollipop(client: okhttp3.OkHttpClient.Builder): okhttp3.OkHttpClient.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                val cs = okhttp3.ConnectionSpec.Builder(okhttp3.ConnectionSpec.MODERN_TLS)
                        .tlsVersions(okhttp3.TlsVersion.TLS_1_2)
                        .build()
                // The first spec allows only TLS 1.2, followed by the broader compatible TLS spec
                // and then cleartext.
                val specs = listOf(
                        cs,
                        okhttp3.ConnectionSpec.COMPATIBLE_TLS,
                        okhttp3.ConnectionSpec.CLEARTEXT)
                client.connectionSpecs(specs)
            } catch (e: Exception) {
                Log.e("NetWorkConfig", "enableTls12OnPreLollipop error = ${e.fillInStackTrace()}")
            }

        }
        return client
    }

    protected fun getApiService(): T {
        val clazz = initApiService()
        return getApiServiceByKey(clazz.simpleName, clazz)
    }

    /**
     * Creates a new proxy on every call without caching it. Each interface call goes to the
     * handler from initApiServiceProxyFactory, and Retrofit is not involved.
     */
    protected fun getApiServiceProxy(): T {
        val clazz = initApiService()
        return Proxy.newProxyInstance(clazz.classLoader, arrayOf<Class<*>>(clazz), initApiServiceProxyFactory()) as T
    }

    /**
     * Synchronized so that concurrent first calls store one service per key. Two interfaces with
     * the same simple name share a key, so clazz.cast throws ClassCastException for the second.
     */
    @Synchronized
    private fun getApiServiceByKey(key: String, clazz: Class<T>): T {
        return if (!retrofitMap.containsKey(key)) {
            val service = initRetrofit().create(clazz)
            retrofitMap[key] = service as Any
            service
        } else {
            clazz.cast(retrofitMap[key])
        }
    }

    /**
     * Each cache miss builds a new Retrofit with a Gson converter and an RxJava2 call adapter.
     */
    private fun initRetrofit(): Retrofit {
        val builder = Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        val okHttpClient = getOkHttpClient()
        return builder.client(okHttpClient).build()
    }

    /**
     * After clearing, the next getApiService builds a new Retrofit and a new service.
     */
    fun clearRetrofitMap() {
        retrofitMap.clear()
    }
}
