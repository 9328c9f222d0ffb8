/*
 * Styles a text view as a count badge wholly in its constructor, so callers only set the text.
 * Sizes multiply by screen density, so 16 means 16dp.
 */
package com.selmemex.module_base.widget.tablayout.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A count badge: white text on a red pill, at least a circle for one digit.
 */
class MsgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        val dp = resources.displayMetrics.density
        background = GradientDrawable().apply {
            setColor(0xFFF23030.toInt())
            cornerRadius = 100 * dp
        }
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        gravity = Gravity.CENTER
        // Equal 16dp minimums make a one-digit badge round; longer counts widen between the 4dp
        // side paddings.
        minWidth = (16 * dp).toInt()
        minHeight = (16 * dp).toInt()
        setPadding((4 * dp).toInt(), 0, (4 * dp).toInt(), 0)
    }
}
