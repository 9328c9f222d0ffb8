package com.selmemex.module_base.widget.wheelview.builder

import android.content.Context
import android.graphics.Color
import com.selmemex.module_base.widget.wheelview.listener.CustomListener

/** What both picker builders collect for the picker they build. */
class PickerOptions(val context: Context) {
    var layoutRes = 0
    var customListener: CustomListener? = null
    var textColorCenter = Color.BLACK
    var textColorOut = Color.GRAY
    var isDialog = false
    var lineSpacingMultiplier = 1.6f
}
