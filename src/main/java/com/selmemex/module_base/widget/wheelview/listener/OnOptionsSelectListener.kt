package com.selmemex.module_base.widget.wheelview.listener

import android.view.View

/** The picked index of each level (0 for a level the picker doesn't have). */
fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
