/*
 * Turns HTTP error responses into a server-time refresh or thrown exceptions, after each request
 * has gone to the server. `intercept` checks the expired-timestamp header first; when it matches,
 * it calls `requestServerTime` and returns the response untouched. Otherwise a 400 always throws
 * `ParamsErrorException`. A 401 throws `JwtUnauthorizedException` unless the URL matches one of
 * the callback's filter patterns. The callback supplies the filter list, the exception messages
 * and the logging settings.
 */
package com.selmemex.module_base.network.base

import android.util.Log
import com.selmemex.module_base.network.exception.JwtUnauthorizedException
import com.selmemex.module_base.network.exception.ParamsErrorException
import okhttp3.Interceptor
import okhttp3.Response

class BaseHttpErrorRespInterceptor(private val callback: HttpErrorRespCallBack) : BaseInterceptor() {
    private val timeExpiredKey = "sign"
    private val timeExpiredValue = "te"
    private val respCodeParamsError = 400
    private val respCodeUnauthorized = 401

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().toString()
        val method = request.method()
        val response: Response = chain.proceed(request)
        val respCode = response.code()
        // The server marks an expired request timestamp with this header
        val value = response.header(timeExpiredKey, "")
        if (value == timeExpiredValue) {
            if (callback.isOutputLog()) {
                Log.e(callback.generateLogTag(), "TimeExpired >>$url $respCode $method")
            }
            callback.requestServerTime()
            return response
        }
        // URLs matching any filter pattern are exempt from the JWT check
        var isCheckJwt = true
        if (callback.authorizedFilterList.isNotEmpty() && url.isNotEmpty()) {
            for (regex in callback.authorizedFilterList) {
                if (regex.isNotEmpty() && Regex(regex).matches(url)) {
                    isCheckJwt = false
                    break
                }
            }
        }
        if (respCode == respCodeParamsError) {
            if (callback.isOutputLog()) {
                Log.e(callback.generateLogTag(), "ParamsError >>$url $respCode ${request.body()}")
            }
            // The response is closed before throwing because the caller never receives it, so
            // nothing else would release its body.
            response.close()
            throw ParamsErrorException(callback.getParamsErrorMessage())
        }
        if (respCode == respCodeUnauthorized) {
            if (callback.isOutputLog()) {
                Log.e(callback.generateLogTag(), "JwtUnauthorized >>$url $respCode $method")
            }
            // On a filtered URL, the 401 is still logged and then returned as an ordinary
            // response.
            if (isCheckJwt) {
                response.close()
                throw JwtUnauthorizedException(callback.getJwtUnauthorizedMessage())
            }
        }
        return response
    }

    interface HttpErrorRespCallBack : BaseInterceptor.Callback {
        val authorizedFilterList: List<String>
        fun requestServerTime()

        /**
         * These default messages are empty, so the exceptions carry an empty message unless an
         * implementation overrides them.
         */
        fun getParamsErrorMessage(): String {
            return ""
        }

        fun getJwtUnauthorizedMessage(): String {
            return ""
        }

        override fun generateLogTag(): String {
            return "Default-HttpErrorResp"
        }
    }
}
