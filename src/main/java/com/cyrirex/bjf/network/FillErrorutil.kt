/*
 * Copies an ExceptionWrapper's code, message and isHttpError into a ResultWrapper with null as
 * first argument and false as second.
 */
package com.cyrirex.bjf.network

import com.selmemex.module_base.network.ExceptionWrapper

/**
 * 填充错误信息，包装到RESULT中
 */
fun <T> fillErrorResultWrapper(wrapper: ExceptionWrapper): ResultWrapper<T> {
    return ResultWrapper(null, false, wrapper.errorCode, wrapper.errorMessage, wrapper.isHttpError)
}
