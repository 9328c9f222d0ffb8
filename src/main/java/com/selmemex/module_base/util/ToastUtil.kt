/*
 * Shows toasts with the application context and caches one Toast per style, so a new message
 * replaces the previous text instead of queueing another toast. Plain text toasts use separate
 * short and long instances. The success, error and info toasts inflate a new custom layout on each
 * call and put it into a shared third Toast. All three fields are plain mutable state that every
 * call reads and writes.
 */
package com.selmemex.module_base.util

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.selmemex.module_base.R

object ToastUtil {

    /**
     * Created by the first short call and reused afterwards; later calls only change its text.
     */
    var shortToast: Toast? = null
    var longToast: Toast? = null

    fun showTextShort(text: String) {
        if (shortToast == null) {
            // The !! throws if getApplication() returns null, so these plain toasts need the
            // application to be set.
            shortToast = Toast.makeText(ApplicationUtils.getApplication()!!, text, Toast.LENGTH_SHORT)
        } else {
            shortToast!!.setText(text)
        }
        shortToast?.show()
    }

    fun showTextShort(textResId: Int) {
        if (shortToast == null) {
            shortToast = Toast.makeText(
                ApplicationUtils.getApplication()!!,
                ApplicationUtils.getApplication()!!.getString(textResId),
                Toast.LENGTH_SHORT
            )
        } else {
            // setText(resId) resolves the string itself, so getString is only needed when the
            // Toast is first created.
            shortToast!!.setText(textResId)
        }
        shortToast?.show()
    }

    fun showTextLong(text: String) {
        if (longToast == null) {
            longToast = Toast.makeText(ApplicationUtils.getApplication()!!, text, Toast.LENGTH_LONG)
        } else {
            longToast!!.setText(text)
        }
        longToast?.show()
    }

    fun showTextLong(textResId: Int) {
        if (longToast == null) {
            longToast = Toast.makeText(
                ApplicationUtils.getApplication()!!,
                ApplicationUtils.getApplication()!!.getString(textResId),
                Toast.LENGTH_LONG
            )
        } else {
            longToast!!.setText(textResId)
        }
        longToast?.show()
    }

    /**
     * Shared by the success, error and info toasts; each call gives it a fresh view.
     */
    var toast: Toast? = null

    fun showSuccessToast(msg: CharSequence?) {
        showCustomToast(R.mipmap.icon_toast_success, msg)
    }

    fun showErrorToast(msg: CharSequence?) {
        showCustomToast(R.mipmap.icon_toast_error, msg)
    }

    fun showInfoToast(msg: CharSequence?) {
        // A null icon id makes showCustomToast hide the icon view, so only the message is shown.
        showCustomToast(null, msg)
    }

    fun showCustomToast(@DrawableRes resId: Int?, text: CharSequence?) {
        val context = ApplicationUtils.getApplication()
        // If getApplication() returns null, the whole block is skipped and nothing is shown.
        context?.apply {
            val view = View.inflate(this, R.layout.layout_custom_toast, null)
            val ivIcon: ImageView = view.findViewById(R.id.toast_icon)
            val tvMsg: TextView = view.findViewById(R.id.toast_tv)
            if (resId == null) {
                ivIcon.visibility = View.GONE
            } else {
                ivIcon.setImageResource(resId)
            }
            //设置Toast最大显示宽度为屏幕宽度的1/3
            tvMsg.maxWidth = UiUtils.getScreenWidth() / 3
            tvMsg.text = text
            if (toast == null) {
                toast = Toast(this)
            }
            // Gravity, duration and view are set again on every call, so the reused Toast always
            // shows centered and short with the latest layout.
            toast?.apply {
                setGravity(Gravity.CENTER, 0, 0)
                duration = Toast.LENGTH_SHORT
                setView(view)
                show()
            }
        }
    }
}
