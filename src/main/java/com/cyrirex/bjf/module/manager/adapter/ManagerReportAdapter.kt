/*
 * Binds each ManagerReport to one item_manager_report row, filling text views with the electronic
 * business number, customer name and mobile, resertime and report_time.
 */
package com.cyrirex.bjf.module.manager.adapter

import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.manager.bean.ManagerReport
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_manager_report.*

class ManagerReportAdapter(data: MutableList<ManagerReport>?) : BaseQuickAdapterKt<ManagerReport>(R.layout.item_manager_report, data) {

    override fun onBindHelper(): BaseViewHolderKt.(ManagerReport) -> Unit {
        return {
            // A null item is skipped, so that row's views keep whatever text they already had.
            it?.let {
                // Only the business number gets a label prefix; the other fields are shown as raw
                // strings.
                tv_elec_number.text = "电子业务编号：${it.electronics_id}"
                tv_customer_name.text = it.customer_name
                tv_customer_mobile.text = it.customer_mobile
                tv_reser_time.text = it.resertime
                tv_report_time.text = it.report_time
            }
        }
    }

}
