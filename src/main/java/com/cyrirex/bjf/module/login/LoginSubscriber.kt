/*
 * Overrides the base subscriber's response handling for login, so the role id goes to the success
 * callback and a failed response goes to the error handler.
 */
package com.cyrirex.bjf.module.login

import com.selmemex.module_base.network.BaseErrorHandler
import com.selmemex.module_base.network.BaseResponse
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.network.ExceptionWrapper
import com.selmemex.module_base.network.IHandleError

import io.reactivex.disposables.CompositeDisposable

class LoginSubscriber(
    disposables: CompositeDisposable?,
    onSuccess: (String?) -> Unit,
    onHandleError: IHandleError = BaseErrorHandler()
) : BaseSubscriber<String>(disposables, onSuccess, onHandleError) {

    override fun onNext(t: BaseResponse<String>) {
        // Success is judged by the response itself; the cast below needs the deserialized object
        // to be a LoginResponse instance.
        if (t.isSucceed()) {
            // a successful login response carries the role id
            onSuccess.invoke((t as LoginResponse).roleid)
        } else {
            // The server's code and message are wrapped for the handler; the safe call skips
            // reporting when the inherited handler is null.
            onHandleError?.handleError(
                ExceptionWrapper(
                    t.code,
                    t.message, false
                )
            )
        }
    }

}
