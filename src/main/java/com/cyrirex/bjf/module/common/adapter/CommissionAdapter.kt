/*
 * Binds each Commission into an item_commission row. The submit time gets a label prefix, and the
 * name view's visibility follows whether the name is non-empty. The status code is mapped to a
 * label and a text colour, and the order count is shown. Status is matched twice, once for the
 * label and once for the colour, so a new code must be added to both when blocks.
 */
package com.cyrirex.bjf.module.common.adapter

import com.selmemex.module_base.extensions.setVisible
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.common.bean.Commission
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_commission.view.*

class CommissionAdapter(data: MutableList<Commission>?) :
    BaseQuickAdapterKt<Commission>(R.layout.item_commission, data) {

    // Unknown status codes get the same label as "0" but the black colour used for "3". ordernums
    // is turned into text with toString before being assigned.
    override fun onBindHelper(): BaseViewHolderKt.(item: Commission) -> Unit = { item ->

        containerView.tv_atime.text = "提交时间: ${item.atime}"

        containerView.tv_comm_name.setVisible(item.name.isNotEmpty())
        containerView.tv_comm_name.text = item.name

        containerView.tv_status.text = when(item.status){
            "0" -> "请佣中"
            "1" -> "助理通过"
            "2" -> "助理驳回"
            "3" -> "已结佣"
            else -> "请佣中"
        }

        when(item.status){
            "0" -> containerView.tv_status.setTextColor(UiUtils.getColor(R.color.text_orange))
            "1" -> containerView.tv_status.setTextColor(UiUtils.getColor(R.color.text_green))
            "2" -> containerView.tv_status.setTextColor(UiUtils.getColor(R.color.text_red))
            "3" -> containerView.tv_status.setTextColor(UiUtils.getColor(R.color.text_black))
            else -> containerView.tv_status.setTextColor(UiUtils.getColor(R.color.text_black))
        }

        containerView.tv_order_nums.text = item.ordernums.toString()
    }

}
