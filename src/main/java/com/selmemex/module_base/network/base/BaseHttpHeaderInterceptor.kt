/*
 * Adds extra request headers chosen by URL pattern. `addHeader` registers a header map under a
 * regex. For each request, `intercept` copies the request and appends the headers of every pattern
 * that matches the whole URL. It then proceeds with the rebuilt request.
 */
package com.selmemex.module_base.network.base

import android.text.TextUtils
import android.util.Log
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class BaseHttpHeaderInterceptor @JvmOverloads constructor(
    private val callback: Callback = DefaultCallback()
) : BaseInterceptor() {

    private val headers: MutableMap<String, Map<String, String>> = HashMap()


    fun getHeader(regex: String): Map<String, String>? {
        return if (headers.containsKey(regex)) headers[regex] else null
    }

    /**
     * A null or empty map, or an empty pattern, is ignored without error. Registering the same
     * pattern again replaces its earlier map. Returns `this` so calls can be chained.
     */
    fun addHeader(regex: String, header: Map<String, String>?): BaseHttpHeaderInterceptor {
        if (header != null && header.isNotEmpty() && !TextUtils.isEmpty(regex)) {
            headers[regex] = header
        }
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest: Request = chain.request()
        val builder = oldRequest.newBuilder()
        val url = oldRequest.url().toString()
        if (!TextUtils.isEmpty(url)) {
            // Add the headers of every URL pattern that matches the request
            for ((key) in headers) {
                if (!TextUtils.isEmpty(key) && Regex(key).matches(url)) {
                    val header = headers[key]
                    if (header != null && header.isNotEmpty()) {
                        for ((name, value) in header) {
                            // `addHeader` appends rather than replaces. If two matching patterns
                            // share a header name, the request carries both values.
                            builder.addHeader(name, if (value.isNotEmpty()) value else "")
                        }
                    }
                }
            }
        }
        if (callback.isOutputLog()) {
            // This logs every registered pattern and its headers, not only the ones applied to
            // this request.
            Log.i(callback.generateLogTag(), "My Headers$headers")
        }
        val newRequest: Request = builder.build()
        return chain.proceed(newRequest)
    }

    class DefaultCallback : Callback {
        override fun generateLogTag(): String {
            return "Default-HttpHeader"
        }
    }
}
