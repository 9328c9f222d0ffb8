/*
 * Hosts two tabs, pending and completed, each a PerfectReportFragment built for one status. The
 * titles and fragments go to the SlidingTabLayout together with the ViewPager, and the first tab
 * is selected.
 */
package com.cyrirex.bjf.module.consultant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.selmemex.module_base.base.BaseActivity
import com.selmemex.module_base.widget.tablayout.SlidingTabLayout
import com.cyrirex.bjf.R

class PerfectReportActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_perfect_report

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The title order must match the fragment order below: index 0 is PROCESSING and index 1
        // is PROCESSED.
        val titles = arrayOf("待完善", "已完善")
        val fragments = ArrayList<Fragment>().apply {
            add(PerfectReportFragment.getInstance(PerfectReportFragment.PROCESSING))
            add(PerfectReportFragment.getInstance(PerfectReportFragment.PROCESSED))
        }
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById<ViewPager>(R.id.vp_perfect_report), titles, this, fragments)
        // Selects the pending tab when the screen opens.
        findViewById<SlidingTabLayout>(R.id.tab_layout).currentTab = 0
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PerfectReportActivity::class.java)
            context.startActivity(intent)
        }
    }
}
