package com.selmemex.module_base.network.base

import okhttp3.Interceptor

abstract class BaseInterceptor : Interceptor {
    /**
     * By default the tag is empty and logging is off; implementations override these methods.
     */
    interface Callback {
        /*
         *自定义log tag 标签 ，如果多层拦截嵌套可以唯一标签
         */
        fun generateLogTag() = ""

        /*
         *返回是否需要将这次http 请求响应打印出来
         *true   打印
         *false  不打印、默认
         */
        fun isOutputLog() = false
    }

    interface ILogger {
        companion object {
            /**
            日志按单段最大字节数分段输出
             */
            const val CHUNK_SIZE = 4000
        }

        /**
         * log a request and response message
         */
        fun log(msg: String)
    }

}
