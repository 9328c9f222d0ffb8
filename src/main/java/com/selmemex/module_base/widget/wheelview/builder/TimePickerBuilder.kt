package com.selmemex.module_base.widget.wheelview.builder

import android.content.Context
import com.selmemex.module_base.widget.wheelview.listener.CustomListener
import com.selmemex.module_base.widget.wheelview.listener.OnTimeSelectListener
import com.selmemex.module_base.widget.wheelview.view.TimePickerView
import java.util.Calendar

/**
 * Builds a TimePickerView. The layout given to setLayoutRes holds the wheels year, month, day, hour,
 * min and second; setType says which of them show (year, month and day unless set), setDate where
 * they start (now unless set).
 */
class TimePickerBuilder(context: Context, private val listener: OnTimeSelectListener) {
    private val options = PickerOptions(context)
    private var type = booleanArrayOf(true, true, true, false, false, false)
    private var date: Calendar = Calendar.getInstance()

    fun setLayoutRes(res: Int, customListener: CustomListener) = apply {
        options.layoutRes = res
        options.customListener = customListener
    }

    fun setType(type: BooleanArray) = apply { this.type = type }

    fun setDate(date: Calendar) = apply { this.date = date }

    fun setTextColorCenter(color: Int) = apply { options.textColorCenter = color }

    fun setTextColorOut(color: Int) = apply { options.textColorOut = color }

    fun isDialog(isDialog: Boolean) = apply { options.isDialog = isDialog }

    fun setLineSpacingMultiplier(multiplier: Float) = apply { options.lineSpacingMultiplier = multiplier }

    fun build() = TimePickerView(options, type, date, listener)
}
