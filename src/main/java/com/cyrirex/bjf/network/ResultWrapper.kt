/*
 * Holds a call's data or error details; only isSuccess is mutable.
 */
package com.cyrirex.bjf.network

class ResultWrapper<T>(
    val data: T?,
    var isSuccess: Boolean = true,
     val errorCode: String = "",
    val errorMessage: String = "",
    val isHttpError: Boolean = false
)
