/*
 * Shows a full-width sheet at the bottom of the screen with two navigation choices and a cancel
 * option. The host sets gaodeClick and tecentClick before showing it. Each choice closes the
 * dialog and then runs its callback, and a null callback does nothing.
 */
package com.cyrirex.bjf.module.house

import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.selmemex.module_base.dialog.BaseDialogFragment
import com.selmemex.module_base.extensions.clickWithTrigger
import com.cyrirex.bjf.R

class DaohangDialog: BaseDialogFragment() {

    var gaodeClick:(()->Unit)? = null

    var tecentClick:(()->Unit)? = null

    /**
     * The window may be null, so nothing runs in that case. lp is written back to attributes so
     * the full width, wrapped height, slight transparency and bottom gravity take effect.
     */
    override fun initWindow(window: Window?) {
        window?.run {
            // 清除内边距
            decorView.setPadding(0, 0, 0, 0)
            // 设置高度
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.alpha = 0.98f
            lp.gravity = Gravity.BOTTOM
            setWindowAnimations(R.style.DialogBottomAnim)
            attributes = lp
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_daohang
    }

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.tv_gaode).clickWithTrigger {
            dismiss()
            gaodeClick?.invoke()
        }

        requireView().findViewById<TextView>(R.id.tv_tecent).clickWithTrigger {
            dismiss()
            tecentClick?.invoke()
        }

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }
}
