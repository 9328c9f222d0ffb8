/*
 * Handles the uniqid response by passing the id to the success callback, or passing the failure
 * code and message to the shared error handler.
 */
package com.cyrirex.bjf.module.main

import com.selmemex.module_base.network.BaseResponse
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.network.ExceptionWrapper

import io.reactivex.disposables.CompositeDisposable

class UniqidSubscriber(
        disposables: CompositeDisposable,
        onSuccess: (String?) -> Unit
) : BaseSubscriber<String>(disposables, onSuccess) {
    override fun onNext(t: BaseResponse<String>) {
        if (t.isSucceed()) {
            // The response object must be a UniqidResponse; any other subtype makes this cast
            // throw.
            onSuccess.invoke((t as UniqidResponse).uniqid)
        } else {
            // Failures go only to the handler; onSuccess is skipped.
            onHandleError.handleError(ExceptionWrapper(t.code, t.message, false))
        }
    }
}
