package com.selmemex.module_base.widget.wheelview.view

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.selmemex.module_base.widget.wheelview.builder.PickerOptions

/**
 * A picker's frame: the custom layout inflated into dialogContainerLayout (at the bottom of the
 * picker's root), handed to the CustomListener, and shown in a dialog, or over the activity's
 * content when not a dialog.
 */
abstract class BasePickerView(private val options: PickerOptions) {
    private val rootView = FrameLayout(options.context)
    val dialogContainerLayout = FrameLayout(options.context)
    protected val mDialog = Dialog(options.context)
    protected val contentView: View = LayoutInflater.from(options.context).inflate(options.layoutRes, dialogContainerLayout, false)

    init {
        dialogContainerLayout.addView(contentView)
        rootView.addView(dialogContainerLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        if (options.isDialog) {
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDialog.setContentView(rootView)
            mDialog.setCanceledOnTouchOutside(true)
        } else {
            rootView.setBackgroundColor(0x60000000)
            rootView.setOnClickListener { dismiss() }
            dialogContainerLayout.isClickable = true
        }
        options.customListener?.customLayout(contentView)
    }

    /** The wheel of that id in the custom layout, styled as the builder said. */
    protected fun wheel(id: Int): WheelView = contentView.findViewById<WheelView>(id).apply {
        textColorCenter = options.textColorCenter
        textColorOut = options.textColorOut
        lineSpacingMultiplier = options.lineSpacingMultiplier
    }

    fun show() {
        if (options.isDialog) {
            mDialog.show()
        } else if (rootView.parent == null) {
            (options.context as Activity).findViewById<ViewGroup>(android.R.id.content).addView(rootView)
        }
    }

    fun dismiss() {
        if (options.isDialog) mDialog.dismiss() else (rootView.parent as? ViewGroup)?.removeView(rootView)
    }

    /** Tells the select listener what the wheels show now. */
    abstract fun returnData()
}
