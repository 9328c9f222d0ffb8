/*
 * Lists reports for one day choice in a paged, refreshable list and opens HandleReportActivity for
 * a tapped report. The day code travels through the arguments under "report_type" and is sent with
 * the current page to getAssistantNewList. Page info from this fragment's own view model is copied
 * into the activity-scoped NewReportVM, so anything holding that shared instance sees the latest
 * value. Paging stops when that page info's isnext is 0, and the list reloads on start and on each
 * ReportRefreshEvent.
 */
package com.cyrirex.bjf.module.assistant.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.selmemex.module_base.base.BaseRefreshFragment
import com.selmemex.module_base.extensions.extraDelegate
import com.selmemex.module_base.util.UiUtils
import com.selmemex.module_base.widget.DividerDecoration
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.ReportRefreshEvent
import com.cyrirex.bjf.module.assistant.HandleReportActivity
import com.cyrirex.bjf.module.assistant.adapter.NewReportAdapter
import com.cyrirex.bjf.module.assistant.bean.Report
import com.cyrirex.bjf.module.assistant.viewmodel.NewReportListVM
import com.cyrirex.bjf.module.assistant.viewmodel.NewReportVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.fragment_new_report.*
import org.greenrobot.eventbus.Subscribe

class NewReportFragment : BaseRefreshFragment<NewReportListVM, Report>() {

    companion object {
        fun getInstance(type: Int): NewReportFragment {
            return NewReportFragment().apply {
                arguments = Bundle().apply {
                    putInt("report_type", type)
                }
            }
        }

        /**
         * Day codes accepted by getInstance; the values are not in day order, since YESTERDAY is 1
         * and TOMOROW is 2.
         */
        val TODAY = 0
        val TOMOROW = 2
        var YESTERDAY = 1
    }


    /**
     * Without the argument the default 0 selects the same day as TODAY.
     */
    private val type: Int by extraDelegate("report_type", 0)

    override fun initEmptyView(): View =
        requireView().findViewById(R.id.empty_layout)

    override fun initRefreshView(): RecyclerView = rv_report_list.apply {
        layoutManager = LinearLayoutManager(activity)
        addItemDecoration(
            DividerDecoration(
                ContextCompat.getColor(activity as Context, R.color.line),
                UiUtils.dp2px(2f)
            ).apply {
                setDrawLastItem(false)
            })
    }

    override fun initRefreshLayout(): SmartRefreshLayout = refresh_report_list

    override fun createAdapter(): BaseQuickAdapter<Report, BaseViewHolderKt> =
        NewReportAdapter(null).apply {
            // position indexes mAdapter.data, so the tapped row's electronics_id is passed on.
            setOnItemClickListener { _, _, position ->
                mAdapter.data[position].let {
                    HandleReportActivity.start(activity as Context, it.electronics_id)
                }
            }
        }

    override fun requestData() {
        viewModel.getAssistantNewList(page, type)
    }

    override fun showError() {
        showEmpty()
    }

    /**
     * If pageInfo has no value yet, the safe call yields null and null == 0 is false, so more
     * pages are assumed; only an explicit isnext of 0 ends paging.
     */
    override fun noMore(items: MutableList<Report>): Boolean =
        viewModel.pageInfo.value?.isnext == 0


    override fun initData() {
        super.initData()
        // NewReportVM comes from the activity, so every fragment in that activity shares one
        // instance, while viewModel belongs to this fragment alone.
        val reportViewModel = ViewModelProviders.of(activity!!).get(NewReportVM::class.java)
        // The observer follows this fragment's lifecycle and is registered before the first
        // refresh, so each page's info, including the first, is forwarded to the shared model.
        viewModel.pageInfo.observe(this, Observer {
            reportViewModel.pageInfo.value = it
        })
        startRefresh()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_new_report

    /**
     * Event registration is required for refreshReport to receive any ReportRefreshEvent.
     */
    override fun isRegistEvent(): Boolean = true


    /**
     * The event's fields are unused; any ReportRefreshEvent reloads the list for the current day
     * code.
     */
    @Subscribe
    fun refreshReport(event: ReportRefreshEvent) {
        startRefresh()
    }
}
