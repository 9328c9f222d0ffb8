/*
 * Envelope for server replies, which counts as succeeded only when code is exactly "0" or "200".
 */
package com.selmemex.module_base.network

/**
 * App自定义服务器响应基类
 */
open class BaseResponse<T> {
    var data: T? = null
    var code: String = ""
    var message: String = ""

    fun isSucceed(): Boolean {
        return "0" == code || "200" == code
    }
}
