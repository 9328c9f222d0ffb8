/*
 * Defines HTTP status constants and an RxJava Observer that splits server replies into success and
 * error paths. onNext passes a result to onSuccess when isSucceed holds, and otherwise wraps its
 * code and message as a non-HTTP ExceptionWrapper for onHandleError. onError maps the thrown
 * exception to a message from string resources and hands it to the same handler. Each
 * subscription's Disposable goes into the optional CompositeDisposable so its owner can cancel it
 * together with others.
 */
package com.cyrirex.bjf.network

import android.nfc.FormatException

import com.selmemex.module_base.network.BaseErrorHandler
import com.selmemex.module_base.network.ExceptionWrapper
import com.selmemex.module_base.network.IHandleError
import com.selmemex.module_base.util.ApplicationUtils
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.cyrirex.bjf.R

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException

import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

import org.apache.http.conn.ConnectTimeoutException
import retrofit2.HttpException

/**
 * HTTP status codes matched against HttpException.code() in AnyTypeSubscriber.
 */
const val UNAUTHORIZED = 401

//访问被禁止
const val FORBIDDEN = 403

//未找到
const val NOT_FOUND = 404

//请求超时
const val REQUEST_TIMEOUT = 408

const val GATEWAY_TIMEOUT = 504

const val HANDEL_ERROR = 417

//内部服务器错误
const val INTERNAL_SERVER_ERROR = 500

//无法从上轮服务器获取响应
const val BAD_GATEWAY = 502

//不可用的服务
const val SERVICE_UNAVAILABLE = 503

/**
 * Matched like the other statuses, so a 302 that arrives as an HttpException gets
 * network_request_message9.
 */
const val ACCESS_DENIED = 302

// 默认的完成回调，不做任何处理
internal val onCompleteStub: () -> Unit = {}

/**
 * 订阅者
 */
open class AnyTypeSubscriber<T : BaseResult>(
        private val disposables: CompositeDisposable?,
        val onSuccess: (T) -> Unit,
        val onHandleError: IHandleError = BaseErrorHandler(),
        private val onComplete: () -> Unit = onCompleteStub
) : Observer<T> {
    /**
     * A reply that arrived normally but whose code isn't "200" still counts as an error: it
     * reaches onHandleError with isHttpError false, which HouseErrorHandler relies on to check
     * session codes.
     */
    override fun onNext(result: T) {
        if (result.isSucceed()) {
            onSuccess(result)
        } else {
            onHandleError?.handleError(ExceptionWrapper(errorCode = result.code, errorMessage = result.message, isHttpError = false))
        }
    }

    override fun onComplete() {
        onComplete.invoke()
    }

    override fun onSubscribe(d: Disposable) {
        // Nothing here keeps the Disposable, so with a null disposables the subscription cannot be
        // cancelled through this class.
        disposables?.add(d)
    }

    override fun onError(e: Throwable) {
        onHandleError?.handleError(handleException(e))
    }

    /**
     * Every thrown error yields errorCode "-1" and isHttpError true whatever its type; only the
     * message varies. Example: a SocketTimeoutException gives network_request_message18, while a
     * type not listed below, such as IllegalStateException, keeps the default message set here.
     */
    private fun handleException(e: Throwable): ExceptionWrapper {
        e.printStackTrace()
        var errorCode = "-1"
        var errorMsg = "请求失败，请稍后重试"
        //不同的异常进行分类处理
        when (e) {
            is HttpException -> {
                // Compared against the status constants above. An unlisted status
                // gets network_request_message11.
                when (e.code()) {
                    // Each listed status picks its own string; a 417 (HANDEL_ERROR) gives
                    // network_request_message10, and a status not listed, such as 429, falls to
                    // network_request_message11.
                    UNAUTHORIZED -> errorMsg = getErrorMsg(R.string.network_request_message1)
                    FORBIDDEN -> errorMsg = getErrorMsg(R.string.network_request_message2)
                    NOT_FOUND -> errorMsg = getErrorMsg(R.string.network_request_message3)
                    REQUEST_TIMEOUT -> errorMsg = getErrorMsg(R.string.network_request_message4)
                    GATEWAY_TIMEOUT -> errorMsg = getErrorMsg(R.string.network_request_message5)
                    INTERNAL_SERVER_ERROR -> errorMsg = getErrorMsg(R.string.network_request_message6)
                    BAD_GATEWAY -> errorMsg = getErrorMsg(R.string.network_request_message7)
                    SERVICE_UNAVAILABLE -> errorMsg = getErrorMsg(R.string.network_request_message8)
                    ACCESS_DENIED -> errorMsg = getErrorMsg(R.string.network_request_message9)
                    HANDEL_ERROR -> errorMsg = getErrorMsg(R.string.network_request_message10)
                    else -> errorMsg = getErrorMsg(R.string.network_request_message11)
                }
            }
            is JsonIOException, is JsonParseException ->
                //解析错误
                errorMsg = getErrorMsg(R.string.network_request_message12)
            is ConnectException ->
                //均视为网络错误
                errorMsg = getErrorMsg(R.string.network_request_message13)
            is SSLHandshakeException ->
                //ssl错误
                errorMsg = getErrorMsg(R.string.network_request_message14)
            is CertPathValidatorException ->
                //证书验证失败
                errorMsg = getErrorMsg(R.string.network_request_message15)
            is SSLPeerUnverifiedException ->
                //证书验证失败
                errorMsg = getErrorMsg(R.string.network_request_message16)
            is ConnectTimeoutException ->
                //连接超时
                errorMsg = getErrorMsg(R.string.network_request_message17)
            is SocketTimeoutException ->
                //连接超时
                errorMsg = getErrorMsg(R.string.network_request_message18)
            is ClassCastException ->
                //类型转换错误
                errorMsg = getErrorMsg(R.string.network_request_message19)
            is NullPointerException ->
                //空指针错误
                errorMsg = getErrorMsg(R.string.network_request_message20)
            is FormatException ->
                errorMsg = e.message ?: ""
            is UnknownHostException -> {
                errorMsg = getErrorMsg(R.string.network_request_message21)
            }
        }
        // Because isHttpError is true here, HouseErrorHandler sends every thrown error straight to
        // its handle callback without looking at the code.
        return ExceptionWrapper(errorCode = errorCode, errorMessage = errorMsg, isHttpError = true)
    }

    private fun getErrorMsg(strId: Int): String {
        // Resolves text through the application object, so no Activity reference is needed.
        return ApplicationUtils.getApplication().getString(strId)
    }
}
