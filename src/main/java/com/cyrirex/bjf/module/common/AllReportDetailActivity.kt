/*
 * Shows the detail of one report: the report id arrives through the intent extra written by start,
 * initData registers an observer on the view model's reportDetailResponse and then requests the
 * detail, and each non-null result goes to fillDetail. fillDetail writes the fields into text
 * views and shows or hides optional row groups according to the customer source code and the
 * report status.
 */
package com.cyrirex.bjf.module.common

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer

import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.extraDelegate
import com.cyrirex.bjf.R
import com.cyrirex.bjf.bean.ReportDetail
import com.cyrirex.bjf.module.common.viewmodel.AllReportDetailVM

class AllReportDetailActivity : BaseViewModelActiivty<AllReportDetailVM>() {

    companion object {
        /**
         * The extra key "report_id" must match the key read by the reportId delegate below, or the
         * screen loads the wrong id.
         */
        fun start(context: Context, reportId: String) {
            val intent = Intent(context, AllReportDetailActivity::class.java)
            intent.putExtra("report_id", reportId)
            context.startActivity(intent)
        }
    }

    /**
     * Reads the id under the same "report_id" key that start writes.
     */
    private val reportId by extraDelegate("report_id", "")

    override fun getLayoutId(): Int {
        return R.layout.activity_all_report_detail
    }

    /**
     * The observer is registered before getReportDetail is called, so the response for this
     * reportId is handed to fillDetail.
     */
    override fun initData() {
        super.initData()
        observeData()
        viewModel.getReportDetail(reportId)
    }

    private fun observeData() {
        // Null emissions are ignored, so the views keep whatever they last showed.
        viewModel.reportDetailResponse.observe(this, Observer {
            it?.let {
                fillDetail(it)
            }
        })
    }

    private fun fillDetail(bean: ReportDetail) {
        findViewById<TextView>(R.id.tv_elec_number).text = bean.electronics_id
        findViewById<TextView>(R.id.tv_report_time).text = bean.report_time
        findViewById<TextView>(R.id.tv_customer_source).text = bean.customer_source

        // The source code picks which agent rows appear: "0" hides all three groups, "1" shows
        // only the name row, and "2" fills the name and phone. Any other code leaves every group
        // as the layout declares.
        when (bean.customer_sourcecode) {
            "0" -> {
                findViewById<Group>(R.id.gr_agent_name).visibility = View.GONE
                findViewById<Group>(R.id.gr_agent_phone).visibility = View.GONE
                findViewById<Group>(R.id.gr_store_name).visibility = View.GONE

            }
            "1" -> {
                //自拓客源
                findViewById<Group>(R.id.gr_agent_name).visibility = View.VISIBLE
                // The shared name row is relabelled for self-sourced customers and shows
                // extensionpeople instead of an agent name.
                findViewById<TextView>(R.id.tv_agent_name_title).text = "自拓人"
                findViewById<TextView>(R.id.tv_agent_name).text = bean.extensionpeople
                findViewById<Group>(R.id.gr_agent_phone).visibility = View.GONE
                findViewById<Group>(R.id.gr_store_name).visibility = View.GONE
            }
            "2" -> {
                //中介客源
                findViewById<TextView>(R.id.tv_agent_name).text = bean.agentname
                findViewById<TextView>(R.id.tv_agent_phone).text = bean.agentmobile
                // This branch changes no group visibility except the store row. That row is hidden
                // when storename is null or "", and otherwise gets the name while keeping its
                // layout visibility.
                if (bean.storename.isNullOrEmpty()) {
                    findViewById<Group>(R.id.gr_store_name).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_store_name).text = bean.storename
                }

            }
        }

        findViewById<TextView>(R.id.tv_house_name).text = bean.housename
        findViewById<TextView>(R.id.tv_customer_name).text = bean.customer_name
        findViewById<TextView>(R.id.tv_customer_sex).text = bean.customer_sex
        findViewById<TextView>(R.id.tv_customer_phone).text = bean.customer_mobile
        // Optional fields fall back to "无" when null or empty. For example, a null resertime shows
        // "无" rather than a blank row.
        findViewById<TextView>(R.id.tv_reser_time).text =
            if (bean.resertime.isNullOrEmpty()) "无" else bean.resertime
        findViewById<TextView>(R.id.tv_look_number).text = bean.looknumber
        findViewById<TextView>(R.id.tv_walk_type).text = bean.walktype
        findViewById<TextView>(R.id.tv_number_plate).text =
            if (bean.numberplate.isNullOrEmpty()) "无" else bean.numberplate

        // Status "3" shows the reject reason and "2" shows the handling section. Any other status
        // leaves both hidden or shown as the layout sets them.
        when (bean.status) {
            "3" -> {
                //拒绝报备
                findViewById<Group>(R.id.gr_reject_reason).visibility = View.VISIBLE
                // The reject reason text is taken from the season field.
                findViewById<TextView>(R.id.tv_reject_reason).text = bean.season
            }
            "2" -> {
                //已确认报备
                findViewById<ConstraintLayout>(R.id.cl_handle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_confirm_time).text =
                    if (bean.confirm_time.isNullOrEmpty()) "无" else bean.confirm_time
                findViewById<TextView>(R.id.tv_actual_time).text =
                    if (bean.actualtime.isNullOrEmpty()) "无" else bean.actualtime
                findViewById<TextView>(R.id.tv_wish_type).text = bean.intention
                findViewById<TextView>(R.id.tv_customer_sort).text =
                    if (bean.customer_sort.isNullOrEmpty()) "无" else bean.customer_sort

                // Each staff row is shown only when its name is non-empty. For example,
                // consultantname "" leaves gr_counselor as the layout sets it.
                if (bean.consultantname.length > 0) {
                    findViewById<Group>(R.id.gr_counselor).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_counselor).text = bean.consultantname
                }
                if (bean.assistantname.length > 0) {
                    findViewById<Group>(R.id.gr_assistant).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_assistant_name).text =
                        bean.assistantname
                }
                if (bean.managername.length > 0) {
                    findViewById<Group>(R.id.gr_manager).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_manager_name).text = bean.managername
                }
            }
        }
    }
}
