/*
 * Response body for a report page: a next-page flag plus the report rows.
 */
package com.cyrirex.bjf.module.assistant.viewmodel

import com.cyrirex.bjf.module.assistant.bean.Report
import com.cyrirex.bjf.network.BaseResult

class ReportListResponse: BaseResult() {
    var isnext = 0
    var data = mutableListOf<Report>()
}
