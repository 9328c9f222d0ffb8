/*
 * Adds one equally weighted title view per entity, and on each tap compares that tab's index with
 * currentTab at tap time to choose a reselect or a select callback. The currentTab setter
 * recolours all titles and invalidates, so dispatchDraw redraws the underline under that child.
 */
package com.selmemex.module_base.widget.tablayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.selmemex.module_base.widget.tablayout.listener.CustomTabEntity
import com.selmemex.module_base.widget.tablayout.listener.OnTabSelectListener

/**
 * A row of equal-width title tabs with no pager: a tap selects the tab and tells the listener,
 * which switches the content itself.
 */
class CommonTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val paint = indicatorPaint(context)
    private var listener: OnTabSelectListener? = null

    /** Setting it moves the selection without telling the listener, as only taps do. */
    var currentTab = 0
        set(value) {
            field = value
            // Casts each child to TextView, which holds for the tabs setTabData adds; a value past
            // the last tab highlights none.
            for (i in 0 until childCount) (getChildAt(i) as TextView).setTabSelected(i == value, paint)
            invalidate()
        }

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
    }

    fun setTabData(tabEntities: List<CustomTabEntity>) {
        removeAllViews()
        tabEntities.forEachIndexed { i, entity ->
            addView(newTab(context, entity.tabTitle) {
                if (i == currentTab) {
                    listener?.onTabReselect(i)
                } else {
                    currentTab = i
                    listener?.onTabSelect(i)
                }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Keeps the old selection when it still fits: 3 with two entities becomes 1, and an empty
        // list gives 0.
        currentTab = currentTab.coerceIn(0, maxOf(tabEntities.size - 1, 0))
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        this.listener = listener
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // getChildAt gives null past the end, so no tabs means no underline.
        val tab = getChildAt(currentTab) ?: return
        canvas.drawTabIndicator(context, tab.left.toFloat(), tab.right.toFloat(), height.toFloat(), paint)
    }
}
