package com.selmemex.module_base.widget.wheelview.view

import android.app.Dialog
import android.view.View
import com.selmemex.module_base.R
import com.selmemex.module_base.widget.wheelview.builder.PickerOptions
import com.selmemex.module_base.widget.wheelview.listener.OnTimeSelectListener
import java.util.Calendar

/**
 * Picks a date and time on up to six wheels (year, month, day, hour, minute, second; type says
 * which show). The day wheel follows the picked month's length. Hidden wheels keep the start
 * date's value.
 */
class TimePickerView(
    options: PickerOptions, private val type: BooleanArray, date: Calendar, private val listener: OnTimeSelectListener
) : BasePickerView(options) {

    private val wheels = listOf(R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second).map { wheel(it) }

    init {
        wheels[0].onItemSelected = { setDate(current()) }
        wheels[1].onItemSelected = { setDate(current()) }
        setDate(date)
    }

    fun getDialog(): Dialog = mDialog

    private fun setDate(date: Calendar) {
        for (i in wheels.indices) {
            val range = when (i) {
                0 -> START_YEAR..END_YEAR
                1 -> 1..12
                2 -> 1..date.getActualMaximum(Calendar.DAY_OF_MONTH)
                3 -> 0..23
                else -> 0..59
            }
            val value = date.get(FIELDS[i]) + if (i == 1) 1 else 0
            wheels[i].setItems(range.map { String.format("%02d%s", it, LABELS[i]) }, value - range.first)
            wheels[i].visibility = if (type.getOrElse(i) { false }) View.VISIBLE else View.GONE
        }
    }

    /** The date the wheels show, the day kept within the month. */
    private fun current(): Calendar = Calendar.getInstance().apply {
        clear()
        set(START_YEAR + wheels[0].currentItem, wheels[1].currentItem, 1, wheels[3].currentItem, wheels[4].currentItem, wheels[5].currentItem)
        set(Calendar.DAY_OF_MONTH, minOf(wheels[2].currentItem + 1, getActualMaximum(Calendar.DAY_OF_MONTH)))
    }

    override fun returnData() {
        listener.onTimeSelect(current().time, null)
    }

    companion object {
        private const val START_YEAR = 1900
        private const val END_YEAR = 2100
        private val FIELDS = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
        private val LABELS = arrayOf("年", "月", "日", "时", "分", "秒")
    }
}
