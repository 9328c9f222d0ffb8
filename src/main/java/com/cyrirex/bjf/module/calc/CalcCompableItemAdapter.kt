/*
 * Shows CalcCompableItem rows in the item_calc_detail_compable layout. The base adapter gets that
 * layout and the list, and onBindHelper supplies the lambda that fills one row's four TextViews
 * from one item. Each value pair is written as two two-decimal numbers joined by a slash.
 */
package com.cyrirex.bjf.module.calc

import android.widget.TextView

import com.cyrirex.bjf.R
import com.sysavik.mudule_base.adapter.BaseQuickAdapterKt
import com.sysavik.mudule_base.adapter.BaseViewHolderKt

class CalcCompableItemAdapter(data: List<CalcCompableItem>?) :
    BaseQuickAdapterKt<CalcCompableItem>(
        R.layout.item_calc_detail_compable,
        data
    ) {
    /**
     * Each pair is shown as first/second, so 1234.5 and 0.0 give 1234.50/0.00.
     */
    override fun onBindHelper(): ((BaseViewHolderKt, CalcCompableItem) -> Unit) = { mhelper, item ->
        mhelper.containerView.findViewById<TextView>(R.id.tv_number).text = item.number.toString()
        mhelper.containerView.findViewById<TextView>(R.id.tv_yihuanbenxi).text =
            "${formatDoubleString(item.yihuanbenxi0)}/${formatDoubleString(item.yihuanbenxi1)}"
        mhelper.containerView.findViewById<TextView>(R.id.tv_daihuanbenjin).text =
            "${formatDoubleString(item.daihuanbenjin0)}/${formatDoubleString(item.daihuanbenjin1)}"
        mhelper.containerView.findViewById<TextView>(R.id.tv_tiqian).text =
            "${formatDoubleString(item.tiqianhuankuanzhifu0)}/${formatDoubleString(item.tiqianhuankuanzhifu1)}"
    }

    fun formatDoubleString(value: Double): String {
        // String.format without a locale uses the default one, so the decimal separator may be a
        // comma.
        return String.format("%.2f", value)
    }

}
