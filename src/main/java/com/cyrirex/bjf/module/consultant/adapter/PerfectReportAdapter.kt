/*
 * Binds PerfectReport rows where every row shows the same status label and colour, both fixed by
 * the perfectStatus given to the adapter.
 */
package com.cyrirex.bjf.module.consultant.adapter

import android.widget.TextView
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.consultant.PerfectReportFragment
import com.cyrirex.bjf.module.consultant.bean.PerfectReport
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class PerfectReportAdapter(data: List<PerfectReport>?, var perfectStatus: Int) :
        BaseQuickAdapterKt<PerfectReport>(R.layout.item_perfect_report, data) {

    /**
     * The colour is picked once, at construction: orange for PerfectReportFragment.PROCESSING and
     * green for any other value. Changing perfectStatus later alters the label text but not this
     * colour.
     */
    private val color = if (perfectStatus == PerfectReportFragment.PROCESSING) {
        UiUtils.getColor(R.color.text_orange)
    } else {
        UiUtils.getColor(R.color.text_green)
    }

    /**
     * The status text comes from perfectStatus, not from the item.
     */
    override fun onBindHelper(): BaseViewHolderKt.(item: PerfectReport) -> Unit = { item ->
        containerView.findViewById<TextView>(R.id.tv_status_name).text = if (perfectStatus == PerfectReportFragment.PROCESSING) "待完善" else "已完善"
        containerView.findViewById<TextView>(R.id.tv_status_name).setTextColor(color)
        containerView.findViewById<TextView>(R.id.tv_elec_number).text = item.id
        containerView.findViewById<TextView>(R.id.tv_customer_name).text = item.customer_name
        containerView.findViewById<TextView>(R.id.tv_report_time).text = item.report_time

    }

}
