/*
 * Reply base: success only when code is exactly "200"; the empty default fails.
 */
package com.cyrirex.bjf.network

open class BaseResult {
    var code = ""
    var message = ""
    fun isSucceed(): Boolean = "200" == code

    constructor() {
    }
}
