/*
 * Fills one row of the pending-report list from a Report: electronic business number, status name,
 * customer name, phone and appointment time, a source label, and then actual time and consultant.
 * The customer_source code decides both the label and which agent fields show. Unknown codes and
 * "0" show no agent fields, "1" shows only a self-expansion person, and "2" shows an agent name
 * and phone. Every branch sets the visibility of all four agent views, so what shows depends only
 * on the current item.
 */
package com.cyrirex.bjf.module.assistant.adapter

import android.view.View
import android.widget.TextView
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.assistant.bean.Report
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

/**
 * @ClassName: ConfirmReportAdapter
 * @Description: 待确认报备
 */
class ConfirmReportAdapter(data: MutableList<Report>?) :
    BaseQuickAdapterKt<Report>(R.layout.item_confirm_report, data) {


    /**
     * Returns the binding as a lambda, and every view is found again by id on each call, so
     * tv_status_name is looked up twice per row. Only isexpired == 1 gives gray status text; 0,
     * any other number or a missing flag gives green.
     */
    override fun onBindHelper(): ((helper: BaseViewHolderKt, item: Report) -> Unit) = { helper, item ->
        helper.containerView.findViewById<TextView>(R.id.tv_elec_number).text = "电子业务编号:${item.electronics_id}"
        helper.containerView.findViewById<TextView>(R.id.tv_status_name).text = item.statusname
        val color = if (item.isexpired == 1) UiUtils.getColor(R.color.text_gray) else UiUtils.getColor(R.color.text_green)
        helper.containerView.findViewById<TextView>(R.id.tv_status_name).setTextColor(color)
        helper.containerView.findViewById<TextView>(R.id.tv_customer_name).text = item.customer_name
        helper.containerView.findViewById<TextView>(R.id.tv_customer_phone).text = item.customer_mobile
        helper.containerView.findViewById<TextView>(R.id.tv_appointment_time).text = item.resertime
        helper.containerView.findViewById<TextView>(R.id.tv_customer_source).text = when (item.customer_source) {
            "0" -> "自置"
            "1" -> "自拓"
            "2" -> "经纪人"
            else -> "自置"
        }
        when (item.customer_source) {
            // Any code but "1" and "2" is shown as "0", as the label above does.
            !in setOf("1", "2") -> {
                // Reached for "0", for any other code and for a null source, since null is not in
                // the set. Hiding titles and values is enough here, so their text is left as it
                // was.
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name_title).visibility = View.GONE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_phone_title).visibility = View.GONE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).visibility = View.GONE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_phone).visibility = View.GONE

            }
            "1" -> {
                // The phone pair is hidden explicitly, so a row view bound earlier for a "2" item
                // does not keep showing an agent phone.
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name_title).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_phone_title).visibility = View.GONE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_phone).visibility = View.GONE

                // The name title view is shared with the "2" case, so its text has to be set in
                // both branches.
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name_title).text = "自拓人:"
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).text = item.extensionpeople

            }
            "2" -> {
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name_title).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_phone_title).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_agent_phone).visibility = View.VISIBLE

                helper.containerView.findViewById<TextView>(R.id.tv_agent_name_title).text = "经纪人姓名:"
                helper.containerView.findViewById<TextView>(R.id.tv_agent_name).text = item.agentname
                // tv_agent_phone_title gets no text in this adapter; only its visibility changes.
                helper.containerView.findViewById<TextView>(R.id.tv_agent_phone).text = item.agentmobile
            }
        }
        helper.containerView.findViewById<TextView>(R.id.tv_actual_time).text = item.actualtime
        helper.containerView.findViewById<TextView>(R.id.tv_consultant_name).text = item.consultantname

    }


}
