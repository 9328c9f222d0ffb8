/*
 * One row of the perfect-report list, with every field defaulting to an empty string.
 */
package com.cyrirex.bjf.module.consultant.bean

data class PerfectReport(
        var customer_name: String = "",
        var id: String = "",
        var report_time: String = ""
)
