/*
 * Adapter that binds each AgentReport to an item_agent_report row, showing its house, status,
 * customer, agent, appointment time, electronic id and report time as text.
 */
package com.cyrirex.bjf.module.agent.adapter

import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.agent.bean.AgentReport
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_agent_report.*

class AgentReportAdapter(data: List<AgentReport>?) :
    BaseQuickAdapterKt<AgentReport>(R.layout.item_agent_report, data) {
    // Colours the status text by the status code: "1" orange, "2" green, and "3" or any other
    // value black; the status label itself comes from statusname, not status.
    override fun onBindHelper(): (BaseViewHolderKt.(AgentReport) -> Unit)? = {
        tv_house_name.text = it.housename
        tv_status.text = it.statusname
        when (it.status) {
            "1" -> tv_status.setTextColor(UiUtils.getColor(R.color.text_orange))
            "2" -> tv_status.setTextColor(UiUtils.getColor(R.color.text_green))
            "3" -> tv_status.setTextColor(UiUtils.getColor(R.color.text_black))
            else -> tv_status.setTextColor(UiUtils.getColor(R.color.text_black))
        }
        tv_customer_name.text = it.customer_name
        tv_agent_name.text = it.agentname
        tv_appointment_time.text = it.resertime
        tv_elec_number.text = it.electronics_id
        tv_report_time.text = it.report_time
    }
}
