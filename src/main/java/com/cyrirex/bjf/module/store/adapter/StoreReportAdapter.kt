/*
 * Shows store reports as list rows: house, customer and agent names, appointment time, electronic
 * number and report time go into TextViews unchanged, while status sets both the status label and
 * its colour.
 */
package com.cyrirex.bjf.module.store.adapter

import android.widget.TextView
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.store.bean.StoreReport
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

/**
 * The nullable list is passed to the base adapter unchanged, together with the item_store_report
 * layout.
 */
class StoreReportAdapter(data:MutableList<StoreReport>? ) :
    BaseQuickAdapterKt<StoreReport>(R.layout.item_store_report,data) {

    /**
     * Status is compared as text: "1" shows a fixed label instead of statusname, in orange; "2"
     * shows statusname in green; "3" or any other value, even an empty one, shows statusname in
     * black. For example, status "2" with statusname Done gives Done in green.
     */
    override fun onBindHelper(): (BaseViewHolderKt, StoreReport) -> Unit = { holder, item ->
        holder.containerView.findViewById<TextView>(R.id.tv_house_name).text = item.housename
        // 状态为 1 时显示未处理，其余显示 statusname
        holder.containerView.findViewById<TextView>(R.id.tv_status).text = if(item.status ==  "1") "未处理" else item.statusname
        when (item.status) {
            "1" -> holder.containerView.findViewById<TextView>(R.id.tv_status).setTextColor(UiUtils.getColor(R.color.text_orange))
            "2" -> holder.containerView.findViewById<TextView>(R.id.tv_status).setTextColor(UiUtils.getColor(R.color.text_green))
            "3" -> holder.containerView.findViewById<TextView>(R.id.tv_status).setTextColor(UiUtils.getColor(R.color.text_black))
            else -> holder.containerView.findViewById<TextView>(R.id.tv_status).setTextColor(UiUtils.getColor(R.color.text_black))
        }
        holder.containerView.findViewById<TextView>(R.id.tv_customer_name).text = item.customer_name
        holder.containerView.findViewById<TextView>(R.id.tv_agent_name).text = item.agentname
        holder.containerView.findViewById<TextView>(R.id.tv_appointment_time).text = item.resertime
        holder.containerView.findViewById<TextView>(R.id.tv_elec_number).text = item.electronics_id
        holder.containerView.findViewById<TextView>(R.id.tv_report_time).text = item.report_time
    }
}
