/*
 * Privacy prompt dialog with two buttons whose actions the host supplies through privacyLeft and
 * privacyRight. BaseDialogFragment calls initWindow, initView and getLayoutResource. Here the
 * window is full width, as tall as its content and centred. initView binds each button to dismiss
 * the dialog and then run its callback.
 */
package com.cyrirex.bjf.widget

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.selmemex.module_base.dialog.BaseDialogFragment
import com.selmemex.module_base.extensions.clickWithTrigger
import com.cyrirex.bjf.R

class PrivacyDialog : BaseDialogFragment() {
    var privacyLeft: (() -> Unit)? = null
    var privacyRight: (() -> Unit)? = null

    override fun initWindow(window: Window?) {
        window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // An alpha of 0.98 makes the whole window slightly translucent.
            lp.alpha = 0.98F
            lp.gravity = Gravity.CENTER
            it.setWindowAnimations(R.style.DialogBottomAnim)
            it.attributes = lp
        }
    }

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.dialog_common_left_button).clickWithTrigger {
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closing; if no callback is set, the button only closes the dialog.
            dismiss()
            privacyLeft?.invoke()
        }
        requireView().findViewById<TextView>(R.id.dialog_common_right_button).clickWithTrigger {
            dismiss()
            privacyRight?.invoke()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_privacy
    }
}
