package com.selmemex.module_base.widget.wheelview.listener

import android.view.View

/** Hands the picker's inflated custom layout to its owner, to wire its buttons. */
fun interface CustomListener {
    fun customLayout(v: View)
}
