/*
 * Shows a modal loading view from dialog_loading, sized to its content, which neither the back key
 * nor an outside touch can dismiss, so code must close it.
 */
package com.selmemex.module_base.dialog

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import com.selmemex.module_base.R

class LoadingDialog(context: Context) : Dialog(context, R.style.MyDialog) {

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_loading)
        window?.apply {
            attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT
            attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            setWindowAnimations(R.style.DialogCentreAnim)
        }
    }
}
