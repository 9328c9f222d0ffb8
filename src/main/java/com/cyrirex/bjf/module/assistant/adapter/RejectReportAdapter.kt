/*
 * Fills one row of the item_reject_report layout from a Report. The base adapter takes the binding
 * as a lambda from onBindHelper and calls it with a view holder and the item. Each view is looked
 * up under the holder's containerView and set from the Report's fields. The time row and the agent
 * row change their titles with the item's state, and the reject reason is written last.
 */
package com.cyrirex.bjf.module.assistant.adapter

import android.view.View
import android.widget.TextView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.assistant.bean.Report
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

/**
 * The list may be null; it goes straight to the base adapter together with the row layout id.
 */
class RejectReportAdapter (data: MutableList<Report>?) : BaseQuickAdapterKt<Report>(R.layout.item_reject_report, data) {
    /**
     * Binding is returned as a lambda instead of overriding a bind method, and the base adapter
     * invokes it with a holder and a Report.
     */
    override fun onBindHelper(): (helper: BaseViewHolderKt,item: Report) -> Unit ={helper, item ->
        helper.containerView.findViewById<TextView>(R.id.tv_elec_number).text = "电子业务编号:" + item.electronics_id
        helper.containerView.findViewById<TextView>(R.id.tv_status_name).text = item.statusname
        helper.containerView.findViewById<TextView>(R.id.tv_customer_name).text = item.customer_name
        helper.containerView.findViewById<TextView>(R.id.tv_customer_phone).text = item.customer_mobile
        // Without a reservation time, show the actual viewing time instead
        if (item.resertime.isNullOrEmpty()) {
            // This branch covers a resertime that is null or empty, so a report with resertime =
            // null shows its actualtime under this title.
            helper.containerView.findViewById<TextView>(R.id.tv_appointment_time_title).text = "实际看房时间"
            helper.containerView.findViewById<TextView>(R.id.tv_appointment_time).text = item.actualtime
        } else {
            helper.containerView.findViewById<TextView>(R.id.tv_appointment_time_title).text = "预约时间"
            helper.containerView.findViewById<TextView>(R.id.tv_appointment_time).text = item.resertime
        }
        helper.containerView.findViewById<TextView>(R.id.tv_customer_source).text = when (item.customer_source) {
            "0" -> "自置"
            "1" -> "自拓"
            "2" -> "经纪人"
            else -> "自置"
        }
        when (item.customer_source) {
            // Any code but "1" and "2" is shown as "0", as the label above does.
            !in setOf("1", "2") -> {
                // A null customer_source is not in the set either, so it lands here and both agent
                // views are hidden.
                helper.containerView.findViewById<TextView>(R.id.tv_agent_title).visibility = View.GONE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).visibility = View.GONE
            }
            "1" -> {
                // Visibility is set in every branch, so the agent row reflects only the item being
                // bound.
                helper.containerView.findViewById<TextView>(R.id.tv_agent_title).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_title).text = "自拓人:"
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).text = item.extensionpeople
            }
            "2" -> {
                helper.containerView.findViewById<TextView>(R.id.tv_agent_title).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_title).text = "经纪人姓名:"
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).text = item.agentname
            }
        }

        helper.containerView.findViewById<TextView>(R.id.tv_reject_reason).text = item.season

    }
}
