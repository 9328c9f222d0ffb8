package com.selmemex.module_base.widget.tablayout.listener

/**
 * One tab of a CommonTabLayout: the title it shows.
 */
interface CustomTabEntity {
    val tabTitle: String
}
