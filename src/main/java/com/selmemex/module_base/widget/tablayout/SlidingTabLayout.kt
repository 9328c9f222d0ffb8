package com.selmemex.module_base.widget.tablayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A row of title tabs over a ViewPager: a tap turns the pager to that page, and the pager's page
 * changes move the selection and its underline. Tabs share the width and scroll when they don't fit.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs), ViewPager.OnPageChangeListener {

    private val tabsContainer = LinearLayout(context)
    private val paint = indicatorPaint(context)
    private var viewPager: ViewPager? = null
    private var scrollPosition = 0
    private var scrollOffset = 0f

    var currentTab = 0
        set(value) {
            field = value
            viewPager?.let { if (it.currentItem != value) it.currentItem = value }
            for (i in 0 until tabsContainer.childCount) getTitleView(i).setTabSelected(i == value, paint)
            tabsContainer.getChildAt(value)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
            invalidate()
        }

    init {
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        setWillNotDraw(false)
        addView(tabsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Kept for callers that set the tab through the setter call form. */
    @JvmName("selectTab")
    fun setCurrentTab(currentTab: Int) {
        this.currentTab = currentTab
    }

    /**
     * Gives the pager an adapter over the fragments (a fragment is resumed only while its page is
     * current) and one tab per title; titles and fragments pair by index.
     */
    fun setViewPager(vp: ViewPager, titles: Array<String>, fa: FragmentActivity, fragments: List<Fragment>) {
        vp.adapter = object : FragmentPagerAdapter(fa.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
            override fun getPageTitle(position: Int) = titles[position]
        }
        viewPager = vp
        vp.removeOnPageChangeListener(this)
        vp.addOnPageChangeListener(this)
        tabsContainer.removeAllViews()
        titles.forEachIndexed { i, title ->
            tabsContainer.addView(newTab(context, title) { currentTab = i }, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        scrollPosition = vp.currentItem
        currentTab = vp.currentItem
    }

    fun getTitleView(i: Int) = tabsContainer.getChildAt(i) as TextView

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        scrollPosition = position
        scrollOffset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        currentTab = position
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = tabsContainer.getChildAt(scrollPosition) ?: return
        var left = tab.left.toFloat()
        var right = tab.right.toFloat()
        tabsContainer.getChildAt(scrollPosition + 1)?.let {
            left += (it.left - left) * scrollOffset
            right += (it.right - right) * scrollOffset
        }
        canvas.drawTabIndicator(context, left, right, height.toFloat(), paint)
    }
}
