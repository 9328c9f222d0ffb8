/*
 * Holds the three per-day counts shown in tab titles, plus isnext.
 */
package com.cyrirex.bjf.module.assistant

data class PageInfo(
    var todaynums: String = "",
    var yesterdaynums: String = "",
    var tomorownums: String = "",
    var isnext: Int = 0
)
