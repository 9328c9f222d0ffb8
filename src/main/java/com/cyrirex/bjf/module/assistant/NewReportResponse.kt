/*
 * Holds one page of reports, the per-day counts and isnext, on top of the common fields from
 * BaseResult.
 */
package com.cyrirex.bjf.module.assistant

import com.cyrirex.bjf.module.assistant.bean.Report
import com.cyrirex.bjf.network.BaseResult

import java.util.ArrayList

class NewReportResponse : BaseResult() {
    var isnext = 0
    var data: List<Report> = ArrayList()
    var todaynums: String = ""
    var yesterdaynums: String = ""
    var tomorownums: String = ""
}
