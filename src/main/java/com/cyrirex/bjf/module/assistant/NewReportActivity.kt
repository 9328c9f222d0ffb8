/*
 * Shows reports in three tabs, each a NewReportFragment for one day range, paged in vp_report. The
 * view model's pageInfo supplies the per-range counts, which only its first emission writes into
 * the tab titles. Later emissions leave the titles unchanged.
 */
package com.cyrirex.bjf.module.assistant

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.assistant.fragment.NewReportFragment
import com.cyrirex.bjf.module.assistant.viewmodel.NewReportVM

import kotlinx.android.synthetic.main.activity_new_report.*

import java.util.ArrayList

class NewReportActivity : BaseViewModelActiivty<NewReportVM>() {
    /**
     * Ensures the title update runs once, so later pageInfo emissions never overwrite the tab
     * labels.
     */
    private var hasInit = false
    override fun getLayoutId(): Int {
        return R.layout.activity_new_report
    }

    override fun initData() {
        super.initData()
        viewModel.pageInfo.observe(this, Observer { pageInfo ->
            if (!hasInit) {
                hasInit = true
                // For example, a todaynums of "5" gives the title 今日(5).
                tab_layout.getTitleView(0).text = "今日(" + pageInfo.todaynums + ")"
                tab_layout.getTitleView(1).text = "昨日(" + pageInfo.yesterdaynums + ")"
                tab_layout.getTitleView(2).text = "明后(" + pageInfo.tomorownums + ")"
            }
        })
        // The order here must match the title indices 0, 1 and 2 that the observer rewrites.
        val titles = arrayOf("今日", "昨日", "明后")
        val fragments = ArrayList<Fragment>()
        fragments.add(NewReportFragment.getInstance(NewReportFragment.TODAY))
        fragments.add(NewReportFragment.getInstance(NewReportFragment.YESTERDAY))
        fragments.add(NewReportFragment.getInstance(NewReportFragment.TOMOROW))
        tab_layout.setViewPager(vp_report, titles, this, fragments)
        tab_layout.setCurrentTab(0)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, NewReportActivity::class.java)
            context.startActivity(intent)
        }
    }
}
