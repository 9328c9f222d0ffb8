/*
 * Collects a typed reason in a cancelable dialog and passes it to the rightClick callback when the
 * right button is pressed with non-empty text. The window is padded 30dp on each side and
 * stretched to full width, so the content spans the screen minus those margins.
 */
package com.cyrirex.bjf.module.assistant.dialog

import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.selmemex.module_base.dialog.BaseDialogFragment
import com.selmemex.module_base.extensions.content
import com.selmemex.module_base.util.ToastUtil
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R

class RejectCommDialog : BaseDialogFragment() {

    override fun getLayoutResource(): Int = R.layout.dialog_reject_comm

    private var option: Int = 0
    var rightClick: ((String) -> Unit)? = null

    companion object {
        /**
         * Sets the callback on the new instance before it is shown; with a null callback the
         * dialog still validates and dismisses, but the reason is not delivered anywhere.
         */
        fun getInstance(rightClick: ((String) -> Unit)? = null): RejectCommDialog {
            val dialog = RejectCommDialog()
            dialog.rightClick = rightClick
            return dialog
        }
    }

    override fun initWindow(window: Window?) {
        window?.apply {
            decorView.setPadding(UiUtils.dp2px(30f), 0, UiUtils.dp2px(30f), 0)
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.alpha = 0.98f
            attributes = params
        }
    }

    override fun initView(view: View) {
        dialog?.run {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        requireView().findViewById<TextView>(R.id.dialog_common_left_button)
            .setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.dialog_common_right_button)
            .setOnClickListener {
                val reason = requireView().findViewById<EditText>(R.id.et_reason)
                    .content()
                // Empty text keeps the dialog open and shows an error toast instead of calling
                // back.
                if (reason.isEmpty()) {
                    ToastUtil.showErrorToast("请输入退回原因")
                    return@setOnClickListener
                }
                // The callback gets the text only after dismiss() has been requested.
                dismiss()
                rightClick?.invoke(reason)
            }
    }
}
