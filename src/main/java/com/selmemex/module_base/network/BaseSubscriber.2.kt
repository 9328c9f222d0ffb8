package com.selmemex.module_base.network

/**
 * HTTP status codes used to classify failures.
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

private val onCompleteStub = {}
