/*
 * Builds a confirmation dialog with a title, a message and up to two buttons, on top of
 * BaseDialogFragment. getInstance copies its arguments into the mutable properties of a new
 * instance. The overridden hooks then supply the layout, size the window, and in initView read
 * those properties. initView shows or hides views, aligns the message, colours the buttons, and
 * wires clicks that dismiss the dialog before running the caller's callback. Any property change
 * must happen before initView runs, because initView reads each property into the views once
 * rather than observing it.
 */
package com.selmemex.module_base.dialog

import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.selmemex.module_base.R
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.util.UiUtils

class CommonDialog : BaseDialogFragment() {

    //title
    var title: String? = null

    //content
    var content: String? = null

    //左侧文本
    var leftContent: String? = null
    /**
     * Either -1, which keeps the layout's own text colour, or a colour resource id resolved
     * through ContextCompat.getColor in initView; rightColor follows the same rule.
     */
    @ColorRes
    var leftColor: Int = -1

    //右侧文本
    var rightContent: String? = null
    @ColorRes
    var rightColor: Int = -1

    var leftClick: (() -> Unit)? = null
    var rightClick: (() -> Unit)? = null

    /**
     * These are applied at the end of initView through setCanceledOnTouchOutside and
     * setCancelable; they default to false here, but getInstance passes true unless told
     * otherwise.
     */
    var isTouch: Boolean = false
    var isCancel: Boolean = false

    companion object {

        /**
         * Passing null or an empty leftContent hides the left button and its divider; the right
         * button is always shown, even when rightContent is null.
         */
        fun getInstance(
            title: String? = null,
            content: String? = null,
            leftContent: String? = "取消",
            @ColorRes leftColor: Int = -1,
            rightContent: String? = "确定",
            @ColorRes rightColor: Int = -1,
            leftClick: (() -> Unit)? = null,
            rightClick: (() -> Unit)? = null,
            isTouch: Boolean = true,
            isCancel: Boolean = true
        ): CommonDialog {
            val dialog = CommonDialog()
            dialog.title = title
            dialog.content = content
            dialog.leftContent = leftContent
            dialog.leftColor = leftColor
            dialog.rightContent = rightContent
            dialog.rightColor = rightColor
            dialog.leftClick = leftClick
            dialog.rightClick = rightClick
            dialog.isTouch = isTouch
            dialog.isCancel = isCancel
            return dialog
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_common
    }

    /**
     * 50dp of horizontal padding on the decor view with MATCH_PARENT width makes the dialog the
     * screen width minus 100dp. Assigning attributes back to the window is what applies the
     * changed width, height and alpha.
     */
    override fun initWindow(window: Window?) {
        window?.let {
            it.decorView.setPadding(UiUtils.dp2px(50f), 0, UiUtils.dp2px(50f), 0)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.alpha = 0.98f
            window.attributes = layoutParams
        }
    }

    override fun initView(view: View) {

        // A null or empty title removes the title view from the layout (GONE) instead of leaving a
        // blank line.
        if (title.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.dialog_common_title).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.dialog_common_title).text = title
            requireView().findViewById<TextView>(R.id.dialog_common_title).visibility = View.VISIBLE
        }

        // The divider dialog_common_line2 is hidden together with the left button, so no stray
        // separator remains beside the right button.
        if (leftContent.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.dialog_common_left_button).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.dialog_common_line2).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.dialog_common_left_button).text = leftContent
            if (leftColor != -1) {
                requireView().findViewById<TextView>(R.id.dialog_common_left_button).setTextColor(
                    ContextCompat.getColor(requireContext(), leftColor)
                )
            }
            requireView().findViewById<TextView>(R.id.dialog_common_left_button).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.dialog_common_line2).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.dialog_common_left_button).clickWithTrigger {
                // Dismiss runs before the callback, so the callback sees the dialog already
                // closing.
                this.dismiss()
                leftClick?.invoke()
            }
        }

        // A null or empty content leaves the layout's default text untouched. Text longer than 30
        // characters is left-aligned, and anything shorter is centred: a 31-character message is
        // left-aligned, while a 30-character one is centred.
        content?.takeIf {
            it.isNotEmpty()
        }?.let {
            if (it.length > 30) {
                requireView().findViewById<TextView>(R.id.dialog_common_content).gravity =
                    Gravity.LEFT
            } else {
                requireView().findViewById<TextView>(R.id.dialog_common_content).gravity =
                    Gravity.CENTER
            }
            requireView().findViewById<TextView>(R.id.dialog_common_content).text = it
        }

        requireView().findViewById<TextView>(R.id.dialog_common_right_button).text = rightContent
        if (rightColor != -1) {
            requireView().findViewById<TextView>(R.id.dialog_common_right_button).setTextColor(
                ContextCompat.getColor(requireContext(), rightColor)
            )
        }
        // This button uses a plain setOnClickListener, unlike the left button's clickWithTrigger.
        requireView().findViewById<TextView>(R.id.dialog_common_right_button).setOnClickListener {
            this.dismiss()
            rightClick?.invoke()
        }

        // dialog can be null here, in which case neither cancel flag is applied.
        dialog?.apply {
            setCancelable(isCancel)
            setCanceledOnTouchOutside(isTouch)
        }
    }

}
