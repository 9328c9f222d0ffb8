/*
 * Displays the rows of a repayment schedule in a list. Each CalcItem fills one item_calc_detail
 * row: the month number as an integer and the four amounts as two-decimal strings.
 */
package com.cyrirex.bjf.module.calc

import android.widget.TextView
import com.cyrirex.bjf.R
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt
import kotlinx.android.synthetic.main.item_calc_detail.*

class CalcItemAdapter(data: MutableList<CalcItem>?)
    : BaseQuickAdapterKt<CalcItem>(R.layout.item_calc_detail, data) {

    override fun onBindHelper(): (holder: BaseViewHolderKt, data: CalcItem) -> Unit {
        return { holder, data ->
            holder.tv_number.text = data.number.toString()
            holder.tv_month_payment.text = formatDoubleString(data.yuegong)
            holder.tv_principle.text = formatDoubleString(data.benjin)
            holder.tv_rate.text = formatDoubleString(data.lixi)
            holder.tv_wait_principle.text = formatDoubleString(data.daihuanbenjin)
        }
    }

    // Rounds to two decimals with String.format, which uses the default locale, so the decimal
    // separator follows it.
    fun formatDoubleString(value: Double): String {
        return String.format("%.2f", value)
    }
}
