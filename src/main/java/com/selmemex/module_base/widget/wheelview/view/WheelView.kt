/*
 * Turns drags and flings into one pixel scroll position, pos, which touch, settling and drawing
 * share. A drag moves pos directly. Release hands pos to a Scroller for a short snap, or for a
 * fling rounded to a row. computeScroll copies the scroller into pos each frame and then fixes
 * currentItem. setItems jumps to a row without calling onItemSelected.
 */
package com.selmemex.module_base.widget.wheelview.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * A vertical wheel of text rows, five in sight: drag or fling it and it settles on the row at its
 * centre, which becomes currentItem and is told to onItemSelected. The centre row takes
 * textColorCenter between two lines, the others textColorOut.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var textColorCenter = Color.BLACK
    var textColorOut = Color.GRAY
    /**
     * Row height, and so measured height, depend on it, hence the new layout.
     */
    var lineSpacingMultiplier = 1.6f
        set(value) {
            field = value
            requestLayout()
        }
    var onItemSelected: ((Int) -> Unit)? = null
    var currentItem = 0
        private set

    private var items: List<String> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
    }
    private val scroller = Scroller(context)
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private var tracker: VelocityTracker? = null
    private var lastY = 0f
    /**
     * True from release until the settle ends; computeScroll also runs on draws during drags and
     * returns early without it.
     */
    private var settling = false

    /** Scroll position in pixels: row i is centred when it equals i * itemHeight. */
    private var pos = 0f

    /**
     * The larger of font height and text size, times the multiplier: text 20px tall at 1.6 gives
     * 32px rows.
     */
    private val itemHeight get() = maxOf(paint.fontMetrics.descent - paint.fontMetrics.ascent, paint.textSize) * lineSpacingMultiplier
    private val maxPos get() = maxOf(items.size - 1, 0) * itemHeight

    /** Shows the rows with row [selected] (kept within them) at the centre. */
    fun setItems(items: List<String>, selected: Int = 0) {
        this.items = items
        // Stops a running settle, which would overwrite pos and report a row of the old list.
        scroller.forceFinished(true)
        settling = false
        // Kept in range: 7 on three rows gives 2, and an empty list gives 0.
        currentItem = selected.coerceIn(0, maxOf(items.size - 1, 0))
        pos = currentItem * itemHeight
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((itemHeight * VISIBLE_ITEMS).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val h = itemHeight
        val centerY = height / 2f
        val fm = paint.fontMetrics
        // Draws a spare row past each edge: pos 100 with 32px rows starts at 3 - 2 - 1 = 0 and
        // ends at row 7 or the last.
        val first = floor(pos / h).toInt() - VISIBLE_ITEMS / 2 - 1
        for (i in maxOf(first, 0)..minOf(first + VISIBLE_ITEMS + 2, items.size - 1)) {
            val offset = i * h - pos
            // Only the row within half a row of the centre, the one between the lines, takes the
            // centre colour.
            paint.color = if (abs(offset) < h / 2) textColorCenter else textColorOut
            canvas.drawText(items[i], width / 2f, centerY + offset - (fm.ascent + fm.descent) / 2, paint)
        }
        paint.color = textColorOut
        canvas.drawLine(0f, centerY - h / 2, width.toFloat(), centerY - h / 2, paint)
        canvas.drawLine(0f, centerY + h / 2, width.toFloat(), centerY + h / 2, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (items.isEmpty()) return false
        val velocityTracker = tracker ?: VelocityTracker.obtain().also { tracker = it }
        velocityTracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scroller.forceFinished(true)
                settling = false
                lastY = event.y
                // Keeps scrolling parents from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                pos = (pos + lastY - event.y).coerceIn(0f, maxPos)
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                velocityTracker.computeCurrentVelocity(1000)
                // Negated because moving the finger up lowers y while raising pos; the speed is in
                // pixels per second.
                val velocity = -velocityTracker.yVelocity.toInt()
                velocityTracker.recycle()
                tracker = null
                // A slow release snaps to the nearest row over 200ms: pos 50 with 32px rows rounds
                // to row 2, so it moves 14px.
                if (abs(velocity) < minFlingVelocity) {
                    scroller.startScroll(0, pos.toInt(), 0, (snap(pos) - pos).toInt(), SNAP_DURATION)
                } else {
                    scroller.fling(0, pos.toInt(), 0, velocity, 0, 0, 0, maxPos.toInt())
                    scroller.finalY = snap(scroller.finalY.toFloat()).toInt()
                }
                settling = true
                postInvalidateOnAnimation()
            }
        }
        return true
    }

    private fun snap(y: Float) = (y / itemHeight).roundToInt().coerceIn(0, maxOf(items.size - 1, 0)) * itemHeight

    override fun computeScroll() {
        if (!settling) return
        if (scroller.computeScrollOffset()) {
            pos = scroller.currY.toFloat()
            postInvalidateOnAnimation()
            return
        }
        // Snaps again since the scroller works in whole pixels and may stop a little off a row.
        settling = false
        val selected = (snap(pos) / itemHeight).roundToInt()
        pos = selected * itemHeight
        invalidate()
        // A settle back onto the same row calls no one.
        if (selected != currentItem) {
            currentItem = selected
            onItemSelected?.invoke(selected)
        }
    }

    companion object {
        private const val VISIBLE_ITEMS = 5
        private const val SNAP_DURATION = 200
    }
}
