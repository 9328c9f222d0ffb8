/*
 * Extends BaseResult with one data string field, empty by default.
 */
package com.cyrirex.bjf.module.business.bean

import com.cyrirex.bjf.network.BaseResult

class SubmitReportResponse : BaseResult() {
    var data: String = ""
}
