/*
 * Carries an error code and message; isHttpError defaults to false.
 */
package com.selmemex.module_base.network

data class ExceptionWrapper(var errorCode: String, var errorMessage: String, var isHttpError: Boolean = false)
