/*
 * Binds one Estimated order into the item_estimated row for a list adapter built on
 * BaseQuickAdapterKt. Order fields are copied straight into text views, and a role id read from
 * UserLoginBiz picks one of two commission layouts. The views that differ between the layouts are
 * shown or hidden explicitly on each bind rather than left in their previous state.
 */
package com.cyrirex.bjf.module.wallet.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.selmemex.module_base.extensions.setVisible
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.wallet.bean.Estimated
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class EstimatedAdapter(data: MutableList<Estimated>?): BaseQuickAdapterKt<Estimated>(R.layout.item_estimated, data){

    /**
     * Read on first use and then cached for the life of the adapter, so a later role change is not
     * seen by this instance.
     */
    private val roleId by lazy {
        UserLoginBiz.getInstance().roleId
    }

    /**
     * Returns the lambda the base adapter applies to each row; it looks every view up again by id
     * on each call.
     */
    override fun onBindHelper() = { helper: BaseViewHolderKt, item: Estimated ->

        helper.containerView.findViewById<CheckBox>(R.id.cb_order).setVisible(item.canSelect)
        helper.containerView.findViewById<CheckBox>(R.id.cb_order).isChecked = item.checked
        helper.containerView.findViewById<TextView>(R.id.tv_order_num).text = item.id
        helper.containerView.findViewById<TextView>(R.id.tv_customer).text = item.customer_name
        helper.containerView.findViewById<TextView>(R.id.tv_house_name).text = item.housename
        helper.containerView.findViewById<TextView>(R.id.tv_house_type).text = item.housetypename
        helper.containerView.findViewById<TextView>(R.id.tv_order_time).text = item.atime
        helper.containerView.findViewById<TextView>(R.id.tv_status_name).text = item.statusname

        // Roles "1" and "2" see the estimated total commission with its breakdown
        if (roleId == "1" || roleId == "2") {
            helper.containerView.findViewById<TextView>(R.id.tv_yugu_yongjin_title).visibility = View.VISIBLE
            helper.containerView.findViewById<TextView>(R.id.tv_yugu_yongjin).visibility = View.VISIBLE
            helper.containerView.findViewById<TextView>(R.id.tv_yugu_yongjin).text = "" + item.zong_commission+"元"

            // Hides the titles of the plain commission and bonus layout that other roles use.
            helper.containerView.findViewById<TextView>(R.id.tv_commission_title).visibility = View.GONE
            helper.containerView.findViewById<TextView>(R.id.tv_bonus_title).visibility = View.GONE
            // Parsing only decides visibility, while the raw string is what is displayed: "12.5"
            // shows as "12.5元", "0.00" parses to 0.0 and hides the row, and an empty or
            // non-numeric string gives null and hides it too.
            val commission = item.commission.toFloatOrNull()
            if (commission == null || commission <= 0) {
                helper.containerView.findViewById<TextView>(R.id.tv_zheyong_title).visibility = View.GONE
                helper.containerView.findViewById<TextView>(R.id.tv_zheyong).visibility = View.GONE
            } else {
                helper.containerView.findViewById<TextView>(R.id.tv_zheyong_title).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_zheyong).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_zheyong).text = "" + item.commission+"元"
            }
            // Same rule as commission: the bonus row appears only for a positive parsed value.
            val bonus = item.bonus.toFloatOrNull()
            if (bonus == null || bonus <= 0) {
                helper.containerView.findViewById<TextView>(R.id.tv_jiangjin_title).visibility = View.GONE
                helper.containerView.findViewById<TextView>(R.id.tv_jiangjin).visibility = View.GONE
            } else {
                helper.containerView.findViewById<TextView>(R.id.tv_jiangjin_title).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_jiangjin).visibility = View.VISIBLE
                helper.containerView.findViewById<TextView>(R.id.tv_jiangjin).text = "" + item.bonus+"元"
            }
        } else {
            // For other roles, commission and comm_bonus are shown with no check on their value,
            // so a zero amount still appears.
            helper.containerView.findViewById<TextView>(R.id.tv_yugu_yongjin_title).visibility = View.GONE
            helper.containerView.findViewById<TextView>(R.id.tv_yugu_yongjin).visibility = View.GONE
            helper.containerView.findViewById<TextView>(R.id.tv_commission_title).visibility = View.VISIBLE
            helper.containerView.findViewById<TextView>(R.id.tv_commission).text = "" + item.commission+"元"
            helper.containerView.findViewById<TextView>(R.id.tv_bonus_title).visibility = View.VISIBLE
            helper.containerView.findViewById<TextView>(R.id.tv_bonus).text = "" + item.comm_bonus+"元"

            helper.containerView.findViewById<TextView>(R.id.tv_zheyong_title).visibility = View.GONE
            helper.containerView.findViewById<TextView>(R.id.tv_jiangjin_title).visibility = View.GONE
        }

    }

}
