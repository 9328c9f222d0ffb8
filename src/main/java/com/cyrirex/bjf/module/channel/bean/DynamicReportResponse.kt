/*
 * Adds to BaseResult a DynamicReport list, the isnext integer and a reportnums string.
 */
package com.cyrirex.bjf.module.channel.bean

import com.cyrirex.bjf.network.BaseResult

data class DynamicReportResponse (
    var data: MutableList<DynamicReport> = mutableListOf(),
    var isnext: Int = 0,
    var reportnums: String = ""
): BaseResult()
