/*
 * Holds a server result; it counts as succeeded only when succeed is true and errorCode is
 * "0000000".
 */
package com.selmemex.module_base.network.base

/**
 * results returned by the server
 */
open class BaseResponse<T> {
    var data: T? = null
    var succeed = false
    var errorCode: String = ""
    var errorMessage = ""
    fun isSucceed(): Boolean {
        return succeed && errorCode == "0000000"
    }
}
