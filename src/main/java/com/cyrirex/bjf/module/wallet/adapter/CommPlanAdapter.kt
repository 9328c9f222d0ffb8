/*
 * Fills item_commission_plan rows from CommissionPlan items, wording the commission by the
 * logged-in user's role, which is read once lazily and then shared by every bind.
 */
package com.cyrirex.bjf.module.wallet.adapter

import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.wallet.bean.CommissionPlan
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_commission_plan.*

class CommPlanAdapter(data: List<CommissionPlan>?) : BaseQuickAdapterKt<CommissionPlan>(R.layout.item_commission_plan, data) {

    private val roleId: String by lazy { UserLoginBiz.getInstance().roleId }

    override fun onBindHelper(): BaseViewHolderKt.(CommissionPlan) -> Unit = { item ->

        tv_house_name.text = item.housename

        // texts depend on the logged-in user's role
        when (roleId) {
            "7" -> {
                tv_comm_title.text = "邀请的门店经纪人每成交一笔"
                // Type "1" shows comm as a fixed amount in yuan; any other type shows it as a
                // multiplier, e.g. comm 0.01 reads as deal amount ×0.01.
                tv_comm_value.text = if (item.type == "1") "提成为: ${item.comm}元" else "提成为成交额×${item.comm}"
            }
            "3", "6", "8" -> {
                tv_comm_title.text = "每成交一笔"
                tv_comm_value.text = if (item.type == "1") "提成为: ${item.comm}元" else "提成为成交额×${item.comm}"
                // Only roles 3, 6 and 8 set the bonus line; a roleId outside all three branches
                // sets only the house name.
                tv_bonus_value.text = "自拓奖金为:${item.bonus}元"
            }
            "1", "2" -> {
                tv_comm_title.text = "每成交一笔"
                tv_comm_value.text = if (item.type == "1") "佣金为： ${item.comm}元" else "佣金为成交额×${item.comm}"
            }
        }
    }

}
