/*
 * Binds each CommOrder into an item_please_comm_order row. BaseQuickAdapterKt runs the lambda from
 * onBindHelper with the view holder as receiver, so containerView is the row's view. Text fields
 * are copied straight from the item, and the total commission is always shown with a 元 suffix. The
 * commission and bonus lines appear only when their strings parse to a positive number. Recycled
 * rows need visibility set in both branches.
 */
package com.cyrirex.bjf.module.common.adapter

import android.view.View
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.common.bean.CommOrder
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_please_comm_order.view.*

class CommOrderAdapter(data: MutableList<CommOrder>?) :
    BaseQuickAdapterKt<CommOrder>(R.layout.item_please_comm_order, data) {

    private val roleId: String by lazy {UserLoginBiz.instance.roleId}

    override fun onBindHelper(): BaseViewHolderKt.(item: CommOrder) -> Unit = {item ->
        containerView.tv_order_num.text = item.id
        containerView.tv_customer.text = item.customer_name
        containerView.tv_house_type.text = item.housetypename
        containerView.tv_order_time.text = item.atime
        containerView.tv_status_name.text = item.statusname

        containerView.tv_yugu_yongjin_title.visibility = View.VISIBLE
        containerView.tv_yugu_yongjin.visibility = View.VISIBLE

        containerView.tv_yugu_yongjin.text = "${item.zong_commission}元"

        val commission = item.commission.toFloatOrNull()
        if(commission != null && commission > 0){
            // Reached only when commission parses as a float above zero, for example "12.5". The
            // raw string is shown, not the parsed value, so "12.50" stays "12.50元".
            containerView.tv_zheyong_title.visibility = View.VISIBLE
            containerView.tv_zheyong.visibility = View.VISIBLE
            containerView.tv_zheyong.text = "${item.commission}元"
        }else{
            // Hidden for "0", "", negative or unparsable values. Without this, a recycled row
            // would keep the previous order's commission.
            containerView.tv_zheyong_title.visibility = View.GONE
            containerView.tv_zheyong.visibility = View.GONE
        }
        val bonus = item.bonus.toFloatOrNull()
        if(bonus != null && bonus > 0){
            // Bonus uses the same positive-number test as commission, so "0" or "abc" hides both
            // of its views.
            containerView.tv_jiangjin_title.visibility = View.VISIBLE
            containerView.tv_jiangjin.visibility = View.VISIBLE

            containerView.tv_jiangjin.text = "${item.bonus}元"
        }else{
            containerView.tv_jiangjin_title.visibility = View.GONE
            containerView.tv_jiangjin.visibility = View.GONE
        }
    }

}
