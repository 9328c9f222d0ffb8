/*
 * Hosts four store report lists in swipeable tabs. The SlidingTabLayout is bound to the ViewPager
 * with four titles and four StoreReportsFragment instances, one per status constant, and the
 * screen opens on the first tab.
 */
package com.cyrirex.bjf.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.selmemex.module_base.base.BaseActivity
import com.selmemex.module_base.widget.tablayout.SlidingTabLayout
import com.cyrirex.bjf.R

class StoreReportListActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_store_report_list

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Titles and fragments are paired by position, so the title array and the fragment list
        // must keep the same length and the same order as the ALL, WAIT_HANDLE, HAVE_HANDLE,
        // REJECT types.
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(
            findViewById<ViewPager>(R.id.vp_report), arrayOf("全部", "未处理", "已处理", "已退回"), this, arrayListOf(
                StoreReportsFragment.getInstance(StoreReportsFragment.ALL),
                StoreReportsFragment.getInstance(StoreReportsFragment.WAIT_HANDLE),
                StoreReportsFragment.getInstance(StoreReportsFragment.HAVE_HANDLE),
                StoreReportsFragment.getInstance(StoreReportsFragment.REJECT)
            )
        )
        findViewById<SlidingTabLayout>(R.id.tab_layout).currentTab = 0
    }

    companion object {
        /**
         * Starts the screen with no extras, since the tabs need no input to be built.
         */
        fun start(context: Context) {
            val intent = Intent(context, StoreReportListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
