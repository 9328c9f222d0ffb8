/*
 * Intercepts the non-HTTP code "10080": posts ExitEvent on EventBus, shows a toast and calls the
 * shared loginHandler if set, without calling handle. Every other error, including all HTTP-level
 * ones, goes to handle.
 */
package com.cyrirex.bjf.network

import com.selmemex.module_base.config.ExitEvent
import com.selmemex.module_base.network.BaseErrorHandler
import com.selmemex.module_base.network.ExceptionWrapper
import com.selmemex.module_base.util.ToastUtil

import org.greenrobot.eventbus.EventBus

class HouseErrorHandler(var handle: (ExceptionWrapper) -> Unit, ) : BaseErrorHandler() {
    override fun handleError(wrapper: ExceptionWrapper) {
        if (wrapper.isHttpError.not()) {
            when (wrapper.errorCode) {
                //登陆过期处理
                "10080" -> {
                    EventBus.getDefault().post(ExitEvent())
                    ToastUtil.showErrorToast("登录过期，请重新登录")
                    loginHandler?.invoke(wrapper)
                }
                else -> {
                    handle(wrapper)
                }
            }
        } else {
            handle(wrapper)
        }
    }
    companion object {
        /**
         * Held in the companion, so one handler serves all instances; null skips the call.
         */
        var loginHandler: ((ExceptionWrapper) -> Unit)? = null
    }
}
