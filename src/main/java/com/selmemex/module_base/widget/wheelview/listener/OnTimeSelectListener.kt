package com.selmemex.module_base.widget.wheelview.listener

import android.view.View
import java.util.Date

/** The picked date and time. */
fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date?, v: View?)
}
