/*
 * Reserves bottom space for each item in getItemOffsets and paints a rectangle into that space in
 * onDraw; both ask hasDivider, so the gap and the line always agree.
 */
package com.selmemex.module_base.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of dividerHeight px in color under each item of a vertical list; under the last item
 * only while drawLastItem is on.
 */
class DividerDecoration(color: Int, private val dividerHeight: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }
    private var drawLastItem = true

    fun setDrawLastItem(drawLastItem: Boolean) {
        this.drawLastItem = drawLastItem
    }

    /**
     * With drawLastItem off, only positions below itemCount minus one get a divider; for 5 items
     * that means positions 0 to 3.
     */
    private fun hasDivider(view: View, parent: RecyclerView): Boolean =
        drawLastItem || parent.getChildAdapterPosition(view) < (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(view, parent)) dividerHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hasDivider(child, parent)) {
                // Starts below the child's bottom margin, where the reserved offset begins, and
                // spans the parent's width inside its horizontal padding.
                val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
                c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(),
                    (top + dividerHeight).toFloat(), paint)
            }
        }
    }
}
