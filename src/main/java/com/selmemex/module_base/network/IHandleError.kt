/*
 * A callback that receives an ExceptionWrapper describing a failed request.
 */
package com.selmemex.module_base.network

interface IHandleError {
    fun handleError(wrapper: ExceptionWrapper)
}
