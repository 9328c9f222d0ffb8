/*
 * Shows the commission screen as two tabs, pending and processed, each backed by its own
 * CommissionFragment instance. initView builds the titles and fragments in matching order, hands
 * both to the SlidingTabLayout together with the ViewPager, and then selects the first tab.
 */
package com.cyrirex.bjf.module.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.selmemex.module_base.base.BaseActivity
import com.selmemex.module_base.widget.tablayout.SlidingTabLayout
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.assistant.fragment.CommissionFragment

/**
 * @ClassName CommissionActivity
 * @Description 我的佣金
 */
class CommissionActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CommissionActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_commission
    }

    @SuppressLint("RestrictedApi")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val mTitles = arrayOf("待处理","已处理")
        val tabFragments = ArrayList<Fragment>()
        // The fragments are added in the same order as mTitles, so index 0 is pending and index 1
        // is processed.
        tabFragments.add(CommissionFragment.getInstance(CommissionFragment.PROCESSING))
        tabFragments.add(CommissionFragment.getInstance(CommissionFragment.PROCESSED))

        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById<ViewPager>(R.id.vp_commission), mTitles, this, tabFragments)

        // Setting the tab to 0 opens the screen on the pending list.
        findViewById<SlidingTabLayout>(R.id.tab_layout).currentTab = 0

    }
}
