/*
 * Hosts three order-list tabs in a ViewPager, each an OrderListFragment created for one status
 * constant. SlidingTabLayout pairs titles with fragments by position, so the title array and the
 * fragment list must keep the same order.
 */
package com.cyrirex.bjf.module.common

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.selmemex.module_base.base.BaseActivity
import com.selmemex.module_base.widget.tablayout.SlidingTabLayout
import com.cyrirex.bjf.R

import java.util.ArrayList

class OrderListActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_order_list

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Titles match fragments by index: JJ_STATUS first, then SF_STATUS, then CJ_STATUS.
        val list = arrayOf("已交金", "已首付", "已成交")
        val fragments = ArrayList<Fragment>()
        fragments.add(OrderListFragment.getInstance(OrderListFragment.JJ_STATUS))
        fragments.add(OrderListFragment.getInstance(OrderListFragment.SF_STATUS))
        fragments.add(OrderListFragment.getInstance(OrderListFragment.CJ_STATUS))
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById<ViewPager>(R.id.vp_order), list, this, fragments)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, OrderListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
