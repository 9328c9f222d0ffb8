/*
 * Wraps a ViewPager with a tip strip pinned to the bottom; setData swaps the model list, rebuilds
 * every page and returns to page 0. Auto-turning is one posted Runnable, cycle, which setData,
 * attaching and scroll settling all reschedule through startCycle. startCycle first removes any
 * pending copy, so at most one is queued. Each page is a new center-cropped ImageView: the adapter
 * fills it and the delegate hears its clicks, and either may be unset.
 */
package com.selmemex.module_base.widget.banner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A paging banner, one image page per model. While it is on screen and holds more than one page it
 * turns to the next every few seconds (the last turns back to the first), pausing while dragged.
 * The adapter fills each page; the delegate hears page clicks.
 */
class BGABanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface Adapter<V : View, M> {
        fun fillBannerItem(banner: BGABanner?, itemView: V?, model: M?, position: Int)
    }

    interface Delegate<V : View, M> {
        fun onBannerItemClick(banner: BGABanner?, itemView: V?, model: M?, position: Int)
    }

    private val viewPager = ViewPager(context)
    private val tipView = TextView(context)
    /**
     * The pager adapter reads this on every call, so replacing it must be followed by
     * notifyDataSetChanged, as setData does.
     */
    private var models: List<*> = emptyList<Any>()
    private var tips: List<String>? = null
    private var mAdapter: Adapter<View, Any?>? = null
    private var mDelegate: Delegate<View, Any?>? = null

    /**
     * Wraps around by modulo: with 3 models, item 2 goes to (2 + 1) % 3 = 0. It then reschedules
     * itself, so the loop runs until the callback is removed.
     */
    private val cycle = Runnable {
        if (models.size > 1) viewPager.currentItem = (viewPager.currentItem + 1) % models.size
        startCycle()
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        tipView.setTextColor(Color.WHITE)
        tipView.setBackgroundColor(0x66000000)
        val padding = (8 * resources.displayMetrics.density).toInt()
        tipView.setPadding(padding, padding / 2, padding, padding / 2)
        tipView.visibility = View.GONE
        addView(tipView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = models.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so new
            // models show even at positions the pager already holds.
            override fun getItemPosition(obj: Any) = POSITION_NONE

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val itemView = ImageView(context)
                itemView.scaleType = ImageView.ScaleType.CENTER_CROP
                itemView.setOnClickListener {
                    // getOrNull hands the delegate null if models has shrunk below this page's
                    // position by the time of the click.
                    mDelegate?.onBannerItemClick(this@BGABanner, it, models.getOrNull(position), position)
                }
                mAdapter?.fillBannerItem(this@BGABanner, itemView, models[position], position)
                container.addView(itemView)
                return itemView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tipView.text = tips?.getOrNull(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // A drag stops the timer; settling or idle restarts it, so a full interval passes
                // after the user lets go.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) removeCallbacks(cycle) else startCycle()
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    fun setAdapter(adapter: Adapter<*, *>) {
        // The unchecked cast accepts any typed adapter; its V must accept an ImageView and its M
        // the model elements, or the call fails at runtime.
        mAdapter = adapter as Adapter<View, Any?>
    }

    @Suppress("UNCHECKED_CAST")
    fun setDelegate(delegate: Delegate<*, *>) {
        mDelegate = delegate as Delegate<View, Any?>
    }

    /** Shows one page per model, from the first, each with the tip of its index when tips are given. */
    fun setData(models: List<*>?, tips: List<String>?) {
        this.models = models.orEmpty()
        this.tips = tips
        viewPager.adapter?.notifyDataSetChanged()
        // No smooth scroll, so the first page appears at once.
        viewPager.setCurrentItem(0, false)
        tipView.visibility = if (tips.isNullOrEmpty()) View.GONE else View.VISIBLE
        tipView.text = tips?.getOrNull(0)
        startCycle()
    }

    private fun startCycle() {
        removeCallbacks(cycle)
        // Nothing is queued with one page or none, or while detached; onAttachedToWindow tries
        // again once the view is shown.
        if (models.size > 1 && isAttachedToWindow) postDelayed(cycle, INTERVAL)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCycle()
    }

    override fun onDetachedFromWindow() {
        // Removing the callback on detach keeps a queued turn from firing while the banner is off
        // screen.
        removeCallbacks(cycle)
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Milliseconds between automatic turns, counted from the last reschedule.
         */
        private const val INTERVAL = 3000L
    }
}
