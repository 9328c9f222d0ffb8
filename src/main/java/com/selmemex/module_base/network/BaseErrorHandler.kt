/*
 * Turns each error wrapper into an error toast. For a non-HTTP error whose code equals loginPass,
 * it first posts an ExitEvent, shows a login-expired message and then calls loginHandler.
 */
package com.selmemex.module_base.network

import com.selmemex.module_base.config.ExitEvent
import com.selmemex.module_base.util.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * @Description App统一错误处理类
 */
open class BaseErrorHandler : IHandleError {

    override fun handleError(wrapper: ExceptionWrapper) {
        if (!wrapper.isHttpError) {
            if (wrapper.errorCode == loginPass) {
                EventBus.getDefault().post(ExitEvent())
                ToastUtil.showErrorToast("登录过期，请重新登录")
                loginHandler?.invoke(wrapper)
            } else {
                ToastUtil.showErrorToast(wrapper.errorMessage)
            }
        } else {
            ToastUtil.showErrorToast(wrapper.errorMessage)
        }
    }

    /**
     * Both are static and app-wide, and they must be set before responses arrive for the
     * session-expiry branch to fire.
     */
    companion object {
        var loginPass: String? = null
        var loginHandler: ((ExceptionWrapper) -> Unit)? = null
    }
}
