/*
 * Shows Report records as rows of the item_channel_store_report layout through BaseQuickAdapterKt,
 * which receives the layout and a list that may be null. Each row is filled by the lambda from
 * onBindHelper, which copies six text fields from the Report and then colors the status text.
 */
package com.cyrirex.bjf.module.channel.adapter

import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.bean.Report
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_channel_store_report.*

class ReportAdapter(data: MutableList<Report>?) : BaseQuickAdapterKt<Report>(R.layout.item_channel_store_report, data) {

    // The color is set on every bind, black included, so a reused row never keeps an earlier
    // orange or green. For example, status "2" gives green, while "3", "4" or null give black.
    override fun onBindHelper(): (BaseViewHolderKt, Report) -> Unit =
        { helper, item ->
            helper.tv_project_name.text = item.housename
            helper.tv_status_name.text = item.statusname
            helper.tv_customer_name.text = item.customer_name
            helper.tv_agent_name.text = item.agentname
            helper.tv_elec_number.text = item.electronics_id
            helper.tv_report_time.text = item.report_time

            // Status name color by status code
            when (item.status) {
                "1" -> helper.tv_status_name.setTextColor(UiUtils.getColor(R.color.text_orange))
                "2" -> helper.tv_status_name.setTextColor(UiUtils.getColor(R.color.text_green))
                "3" -> helper.tv_status_name.setTextColor(UiUtils.getColor(R.color.text_black))
                else -> helper.tv_status_name.setTextColor(UiUtils.getColor(R.color.text_black))
            }
        }
}
