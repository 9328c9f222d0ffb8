/*
 * Shows agent reports split into three status tabs, with one AgentReportsFragment per status
 * (WAIT_HANDLE, HAVE_HANDLE, REJECT) in a view pager. The tab layout binds the titles and
 * fragments to that pager, and the first tab is selected. start launches the screen from any
 * Context.
 */
package com.cyrirex.bjf.module.agent

import android.content.Intent
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.selmemex.module_base.base.BaseActivity
import com.cyrirex.bjf.R
import kotlinx.android.synthetic.main.activity_agent_reports.*

/**
 * 类名：经纪人报备列表
 *
 */
class AgentReportListActivity() : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AgentReportListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_agent_reports
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Titles and fragments are paired by index, so reordering one list without the other would
        // put the wrong label on a tab.
        val mTitles = arrayOf("未处理", "已处理", "已退回")
        val fragments = mutableListOf<Fragment>().apply {
            add(AgentReportsFragment.getInstance(AgentReportsFragment.WAIT_HANDLE))
            add(AgentReportsFragment.getInstance(AgentReportsFragment.HAVE_HANDLE))
            add(AgentReportsFragment.getInstance(AgentReportsFragment.REJECT))
        }
        tab_layout.setViewPager(vp_report, mTitles, this, fragments)
        tab_layout.currentTab = 0
    }


}
