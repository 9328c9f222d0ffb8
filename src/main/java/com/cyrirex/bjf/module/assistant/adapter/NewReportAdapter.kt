/*
 * Fills one row of the new-report list from a Report, like the pending-report rows but with an
 * untinted status and a single agent title and name pair. The appointment field switches both its
 * title and its value between reserved time and actual time. The customer_source code picks the
 * source label, and also whether the agent pair shows and with which title.
 */
package com.cyrirex.bjf.module.assistant.adapter

import android.view.View
import android.widget.TextView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.assistant.bean.Report
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

/**
 * @ClassName: NewReportAdapter
 * @Description: 新报备
 */
class NewReportAdapter(data: MutableList<Report>?) :
    BaseQuickAdapterKt<Report>(R.layout.item_new_report, data) {


    override fun onBindHelper(): ((helper: BaseViewHolderKt, item: Report) -> Unit) = { helper, item ->
        helper.containerView.findViewById<TextView>(R.id.tv_elec_number).text = "电子业务编号:${item.electronics_id}"
        helper.containerView.findViewById<TextView>(R.id.tv_status).text = item.statusname
        helper.containerView.findViewById<TextView>(R.id.tv_customer_name).text = item.customer_name
        helper.containerView.findViewById<TextView>(R.id.tv_customer_phone).text = item.customer_mobile
        // Without an appointment time, show the actual viewing time instead
        if (item.resertime.isNullOrEmpty()){
            // An empty string counts the same as null here, so resertime "" also falls back to
            // actualtime. actualtime is shown as given, even when it is empty too.
            helper.containerView.findViewById<TextView>(R.id.tv_appointment_time_title).text = "实际看房时间"
            helper.containerView.findViewById<TextView>(R.id.tv_appointment_time).text = item.actualtime
        }else{
            // Title and value are both rewritten in each branch, so a row view bound again never
            // keeps the other branch's title.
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
                // Covers "0", unknown codes and a null source. Only visibility changes, and the
                // old title and name text stay in the hidden views.
                helper.containerView.findViewById<TextView>(R.id.tv_agent_title).visibility = View.GONE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).visibility = View.GONE
            }
            "1" -> {
                helper.containerView.findViewById<TextView>(R.id.tv_agent_title).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).visibility = View.VISIBLE

                // The title view is shared by both visible cases, so its text must be set in each
                // of them.
                helper.containerView.findViewById<TextView>(R.id.tv_agent_title).text = "自拓人:"
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).text = item.extensionpeople

            }
            "2" -> {
                helper.containerView.findViewById<TextView>(R.id.tv_agent_title).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).visibility = View.VISIBLE

                // Unlike the pending-report row, no agent phone is shown for this case.
                helper.containerView.findViewById<TextView>(R.id.tv_agent_title).text = "经纪人姓名:"
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).text = item.agentname
            }
        }

    }


}
