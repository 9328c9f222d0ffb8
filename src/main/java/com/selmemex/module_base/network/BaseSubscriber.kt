/*
 * Observer that unwraps BaseResponse. It registers its subscription in the given composite and
 * passes data from succeeded responses to onSuccess. Business failures become wrappers built from
 * the response code and message with isHttpError false. Stream errors are mapped by exception type
 * to localized messages, flagged as HTTP errors and given code "-1". Both kinds of failure go to
 * onHandleError, which defaults to BaseErrorHandler.
 */
package com.selmemex.module_base.network

import android.nfc.FormatException
import com.selmemex.module_base.R
import com.selmemex.module_base.util.ApplicationUtils
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import org.apache.http.conn.ConnectTimeoutException
import retrofit2.HttpException

/**
 * @Description 支持自定义处理异常的订阅者
 */
open class BaseSubscriber<T>(
    private val disposables: CompositeDisposable?,
    val onSuccess: (T) -> Unit,
    var onHandleError: IHandleError = BaseErrorHandler(),
    private val onComplete: () -> Unit = onCompleteStub
) : Observer<BaseResponse<T>> {

    override fun onComplete() {
        // By default this is onCompleteStub, which does nothing.
        onComplete.invoke()
    }

    override fun onSubscribe(d: Disposable) {
        // With a null composite the subscription is not tracked, and disposing it is left to the
        // caller.
        disposables?.add(d)
    }

    override fun onNext(t: BaseResponse<T>) {
        if (t.isSucceed()) {
            // The cast is unchecked, so a succeeded response with null data reaches onSuccess as
            // null.
            onSuccess(t.data as T)
        } else {
            // Passing false lets BaseErrorHandler compare the server code with loginPass.
            onHandleError.handleError(ExceptionWrapper(t.code, t.message, false))
        }
    }

    override fun onError(e: Throwable) {
        onHandleError.handleError(handleException(e))
    }

    /**
     * 错误统一处理
     */
    private fun handleException(e: Throwable): ExceptionWrapper {
        e.printStackTrace()
        var errorMsg = "请求失败，请稍后重试"
        // No branch below clears this flag, so every thrown error, including JSON and SSL
        // failures, skips the login-expiry check.
        var isHttpError = true //默认的就是http错误
        // Retrofit's HttpException carries the response status, which selects one message per
        // code.
        if (e is HttpException) {
            //HTTP错误
            errorMsg = when (e.code()) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> getErrorMsg(R.string.network_request_message1) //权限错误
                HttpURLConnection.HTTP_FORBIDDEN -> getErrorMsg(R.string.network_request_message2) //权限错误
                HttpURLConnection.HTTP_NOT_FOUND -> getErrorMsg(R.string.network_request_message3) //404错误
                HttpURLConnection.HTTP_CLIENT_TIMEOUT -> getErrorMsg(R.string.network_request_message4) //请求超时
                HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> getErrorMsg(R.string.network_request_message5) //网关超时
                HttpURLConnection.HTTP_INTERNAL_ERROR -> getErrorMsg(R.string.network_request_message6) //服务器错误
                HttpURLConnection.HTTP_BAD_GATEWAY -> getErrorMsg(R.string.network_request_message7) //错误网关
                HttpURLConnection.HTTP_UNAVAILABLE -> getErrorMsg(R.string.network_request_message8) //服务器不可用
                HttpURLConnection.HTTP_MOVED_TEMP -> getErrorMsg(R.string.network_request_message9) //重定向
                // 417 is matched after the standard statuses, and any other status uses the
                // generic message11.
                HANDEL_ERROR -> getErrorMsg(R.string.network_request_message10) //请求预期错误
                else -> getErrorMsg(R.string.network_request_message11)
            }
        } else if (e is JsonIOException || e is JsonParseException) {
            //对象和json转化异常
            errorMsg = getErrorMsg(R.string.network_request_message12)
        } else if (e is ConnectException) {
            //ip connect failed
            errorMsg = getErrorMsg(R.string.network_request_message13)
        } else if (e is SSLHandshakeException) {
            errorMsg = getErrorMsg(R.string.network_request_message14)
        } else if (e is CertPathValidatorException) {
            errorMsg = getErrorMsg(R.string.network_request_message15)
        } else if (e is SSLPeerUnverifiedException) {
            errorMsg = getErrorMsg(R.string.network_request_message16)
        } else if (e is ConnectTimeoutException) {
            errorMsg = getErrorMsg(R.string.network_request_message17)
        } else if (e is SocketTimeoutException) {
            errorMsg = getErrorMsg(R.string.network_request_message18)
        } else if (e is ClassCastException) {
            errorMsg = getErrorMsg(R.string.network_request_message19)
        } else if (e is NullPointerException) {
            errorMsg = getErrorMsg(R.string.network_request_message20)
        } else if (e is FormatException) {
            // This exception uses its own message, or empty text when it has none.
            errorMsg = e.message ?: ""
        } else if (e is UnknownHostException) {
            //host 找不到异常
            errorMsg = getErrorMsg(R.string.network_request_message21)
        }
        // The error code is "-1" for every thrown error, so the server code path is never taken
        // here.
        return ExceptionWrapper("-1", errorMsg, isHttpError)
    }

    /**
     * 获取错误消息
     */
    private fun getErrorMsg(strId: Int): String {
        // Messages are read from the application's resources, so the application must be
        // initialised before any error is handled.
        return ApplicationUtils.getApplication().getString(strId)
    }
}

/**
 * Only this constant is referenced in the shown code, as the 417 case in handleException.
 */
const val HANDEL_ERROR = 417
const val ACCESS_DENIED = 302
const val NOT_FOUND = 404
const val REQUEST_TIMEOUT = 408
const val INTERNAL_SERVER_ERROR = 500
const val BAD_GATEWAY = 502
const val SERVICE_UNAVAILABLE = 503
const val GATEWAY_TIMEOUT = 504
/**
 * 网络响应码。
 * 401(未认证)|404(资源不存在)|408(请求超时)|500(服务器内部错误)|503(服务不可用)
 */
const val UNAUTHORIZED = 401
const val FORBIDDEN = 403

/**
 * A single shared no-op used as the default completion callback.
 */
private val onCompleteStub = {}
