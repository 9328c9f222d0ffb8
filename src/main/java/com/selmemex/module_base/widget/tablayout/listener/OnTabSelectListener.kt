package com.selmemex.module_base.widget.tablayout.listener

interface OnTabSelectListener {
    /** A tap on a tab other than the current one, which becomes current. */
    fun onTabSelect(position: Int)

    /** A tap on the tab that is already current. */
    fun onTabReselect(position: Int)
}
