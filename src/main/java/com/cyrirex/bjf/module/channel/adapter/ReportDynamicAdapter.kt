/*
 * Shows DynamicReport records as rows of the item_channel_report_dynamic layout through
 * BaseQuickAdapterKt. The lambda from onBindHelper fills each row: the id gets a fixed label
 * prefix, a null or empty customer_sort shows "无" instead of a blank, and the status text is
 * colored by its code.
 */
package com.cyrirex.bjf.module.channel.adapter

import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.bean.DynamicReport
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_channel_report_dynamic.*

class ReportDynamicAdapter(data: MutableList<DynamicReport>?) : BaseQuickAdapterKt<DynamicReport>(R.layout.item_channel_report_dynamic, data) {

    // The color branch runs on every bind, so reused rows are reset. Status "1" gives orange, "2"
    // gives green, and any other code, null included, gives black.
    override fun onBindHelper(): (BaseViewHolderKt, DynamicReport) -> Unit =
        { helper, item ->
            helper.tv_report_id.text = "电子业务编号：${item.id}"
            helper.tv_status_name.text = item.statusname
            helper.tv_agent_name.text = item.agentname
            helper.tv_customer_name.text = item.customer_name
            helper.tv_store.text = item.storename
            helper.tv_customer_sort.text = if (item.customer_sort.isNullOrEmpty()) "无" else item.customer_sort
            helper.tv_time.text = item.report_time

            // Status name color by status code
            when (item.status) {
                "1" -> helper.tv_status_name.setTextColor(UiUtils.getColor(R.color.text_orange))
                "2" -> helper.tv_status_name.setTextColor(UiUtils.getColor(R.color.text_green))
                "3" -> helper.tv_status_name.setTextColor(UiUtils.getColor(R.color.text_black))
                else -> helper.tv_status_name.setTextColor(UiUtils.getColor(R.color.text_black))
            }
        }
}
