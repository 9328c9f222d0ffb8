/*
 * Shows a paged list of DynamicReport entries from ReportDynamicVM, filtered by a today/all choice
 * held in dataType. The activity gives BaseRefreshActivity its refresh layout, list, adapter and
 * empty view. requestData passes dataType and the base class's page to channelReportList, and
 * noMore ends paging when the view model's isNext is 0. initData binds the report count label
 * before the first startRefresh. The tab handlers switch dataType and restyle the tabs before
 * refreshing, and tapping a row opens AllReportDetailActivity with that report's id.
 */
package com.cyrirex.bjf.module.channel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshActivity
import com.selmemex.module_base.extensions.clickWithTrigger
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.ConstConfig
import com.cyrirex.bjf.module.channel.adapter.ReportDynamicAdapter
import com.cyrirex.bjf.module.channel.bean.DynamicReport
import com.cyrirex.bjf.module.channel.viewmodel.ReportDynamicVM
import com.cyrirex.bjf.module.common.AllReportDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.activity_channel_report_dynamic.*

/**
 *  @Description:报备动态
 */
class ReportDynamicActivity : BaseRefreshActivity<ReportDynamicVM, DynamicReport>() {

    companion object {
        /**
         * Takes no extras, so the screen always opens with the today filter.
         */
        fun start(context: Context) {
            val intent = Intent(context, ReportDynamicActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Sent with each report request. Its only writers are the two tab click handlers below.
    private var dataType: Int = ConstConfig.TYPE_TODAY


    override fun getLayoutId() = R.layout.activity_channel_report_dynamic

    override fun initRefreshLayout(): SmartRefreshLayout {
        return refresh_reports
    }

    override fun initRefreshView(): RecyclerView {
        return cy_reports.apply {
            layoutManager=LinearLayoutManager(this@ReportDynamicActivity)
            // Uses a 2 dp divider in the line colour, and none is drawn after the final row.
            addItemDecoration(DividerDecoration(ContextCompat.getColor(this@ReportDynamicActivity, R.color.line), UiUtils.dp2px(2F)).apply { setDrawLastItem(false) })
        }
    }

    override fun createAdapter(): BaseQuickAdapter<DynamicReport, BaseViewHolderKt> {
        return ReportDynamicAdapter(null).apply {
            // Reads the report from the adapter's data at the tapped position and passes its id to
            // the detail screen.
            setOnItemClickListener { _, _, position ->
                val report = data[position]
                AllReportDetailActivity.start(this@ReportDynamicActivity,report.id)
            }
        }
    }

    override fun initEmptyView(): View {
        return empty_layout
    }

    // An error is shown through showEmpty, so there is no distinct error layout.
    override fun showError() {
        showEmpty()
    }

    // Whether more pages exist depends only on the view model's isNext. A value of 0 stops
    // loading, and anything else, such as 1, permits another page.
    override fun noMore(items: MutableList<DynamicReport>): Boolean {
        return viewModel.isNext == 0
    }

    override fun requestData() {
        viewModel.channelReportList(dataType, page)
    }

    override fun initData() {
        super.initData()
        // A null value leaves tv_report_num unchanged.
        viewModel.reportNumsResponse.observe(this, Observer {
            it?.let { num ->
                tv_report_num.text = num
            }
        })
        // The first load uses dataType's starting value, TYPE_TODAY.
        startRefresh()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        tv_type_today.clickWithTrigger {
            // The guard skips the restyle and the reload when the today tab is already active.
            if (dataType != ConstConfig.TYPE_TODAY) {
                dataType = ConstConfig.TYPE_TODAY
                tv_type_today.setTextColor(UiUtils.getColor(R.color.text_orange))
                line_today.setBackgroundColor(UiUtils.getColor(R.color.text_orange))
                tv_type_all.setTextColor(UiUtils.getColor(R.color.text_black))
                // Colour 0 is transparent, so the underline under the all tab disappears.
                line_all.setBackgroundColor(0)
                startRefresh()
            }
        }

        tv_type_all.clickWithTrigger {
            // Same steps as the today handler, with the all tab highlighted in orange and today
            // reset to black.
            if (dataType != ConstConfig.TYPE_ALL) {
                dataType = ConstConfig.TYPE_ALL
                tv_type_all.setTextColor(UiUtils.getColor(R.color.text_orange))
                line_all.setBackgroundColor(UiUtils.getColor(R.color.text_orange))
                tv_type_today.setTextColor(UiUtils.getColor(R.color.text_black))
                line_today.setBackgroundColor(0)
                // Reloads so that channelReportList receives the new filter.
                startRefresh()
            }
        }
    }

}
