/*
 * Hosts the manager search screen as two tabs, one for reports and one for orders, each backed by
 * its own fragment in a ViewPager driven by SlidingTabLayout.
 */
package com.cyrirex.bjf.module.manager

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.selmemex.module_base.base.BaseActivity
import com.selmemex.module_base.widget.tablayout.SlidingTabLayout
import com.cyrirex.bjf.R

import java.util.ArrayList

class ManagerSearchActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ManagerSearchActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_manager_search
    }

    override fun initData() {
        super.initData()
        val titles = arrayOf("报备", "订单")
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(ManagerSearchReportFragment.getInstance())
        fragmentList.add(ManagerSearchOrderFragment.getInstance())
        // Titles and fragments are paired by index, so reordering one array without the other
        // mislabels the tabs; the report tab is selected first.
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById(R.id.vp_search), titles, this, fragmentList)
        findViewById<SlidingTabLayout>(R.id.tab_layout).currentTab = 0
    }
}
