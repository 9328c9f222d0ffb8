@file:JvmName("AnyTypeSubscriberKt")

package com.cyrirex.bjf.network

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
 * 302 is a redirect status, handled here as access denied.
 */
const val ACCESS_DENIED = 302

// 默认的完成回调，不做任何处理
internal val onCompleteStub: () -> Unit = {}
