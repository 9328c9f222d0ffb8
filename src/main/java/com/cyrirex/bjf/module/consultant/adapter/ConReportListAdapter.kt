/*
 * Binds each ConsultantReport to an item_consultant_report row. Project, customer, id and report
 * time are copied straight into text views, while the status label gets both its text and its
 * colour from the status code.
 */
package com.cyrirex.bjf.module.consultant.adapter

import android.widget.TextView
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.consultant.bean.ConsultantReport
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class ConReportListAdapter(data: List<ConsultantReport>?)
    : BaseQuickAdapterKt<ConsultantReport>(R.layout.item_consultant_report, data) {

    /**
     * Runs with the view holder as receiver, so containerView is the row being bound. Status "3"
     * replaces the server's statusname with a fixed label. Codes "1" and "2" turn the label orange
     * and green, while "3" and any other code fall back to black.
     */
    override fun onBindHelper(): BaseViewHolderKt.(item: ConsultantReport) -> Unit = { item ->
        containerView.findViewById<TextView>(R.id.tv_project_name).text = item.projectname
        val statusName = when (item.status) {
            "3" -> "已退回"
            else -> item.statusname
        }
        when (item.status) {
            "1" -> containerView.findViewById<TextView>(R.id.tv_status_name).setTextColor(UiUtils.getColor(R.color.text_orange))
            "2" -> containerView.findViewById<TextView>(R.id.tv_status_name).setTextColor(UiUtils.getColor(R.color.text_green))
            "3" -> containerView.findViewById<TextView>(R.id.tv_status_name).setTextColor(UiUtils.getColor(R.color.text_black))
            else -> containerView.findViewById<TextView>(R.id.tv_status_name).setTextColor(UiUtils.getColor(R.color.text_black))
        }
        containerView.findViewById<TextView>(R.id.tv_status_name).text = statusName
        containerView.findViewById<TextView>(R.id.tv_customer_name).text = item.customername
        containerView.findViewById<TextView>(R.id.tv_elec_number).text = item.id
        containerView.findViewById<TextView>(R.id.tv_report_time).text = item.reporttime
    }

}
