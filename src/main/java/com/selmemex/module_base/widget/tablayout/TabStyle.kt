package com.selmemex.module_base.widget.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.selmemex.module_base.R

/**
 * Shared look of both tab layouts: the current tab's title and underline take the theme's
 * colorPrimary, the others are gray.
 */
private const val TAB_UNSELECTED_COLOR = 0xFF666666.toInt()

private fun Context.dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

internal fun indicatorPaint(context: Context) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    val value = TypedValue()
    color = if (context.theme.resolveAttribute(R.attr.colorPrimary, value, true)) value.data else Color.BLACK
}

internal fun newTab(context: Context, title: String, onClick: () -> Unit) = TextView(context).apply {
    text = title
    gravity = Gravity.CENTER
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
    val padding = context.dp(12f).toInt()
    setPadding(padding, 0, padding, 0)
    setOnClickListener { onClick() }
}

internal fun TextView.setTabSelected(selected: Boolean, paint: Paint) {
    setTextColor(if (selected) paint.color else TAB_UNSELECTED_COLOR)
}

/** The underline: a third of the tab's width, centred under it, 2dp high at the bottom. */
internal fun Canvas.drawTabIndicator(context: Context, left: Float, right: Float, bottom: Float, paint: Paint) {
    val inset = (right - left) / 3
    drawRect(left + inset, bottom - context.dp(2f), right - inset, bottom, paint)
}
