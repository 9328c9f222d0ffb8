/*
 * Commission detail result built on BaseResult, with a Detail body, total and status text
 * defaulting to empty.
 */
package com.cyrirex.bjf.module.common.bean

import com.cyrirex.bjf.network.BaseResult

class CommDetail : BaseResult() {
    var data = Detail()
    var totalcomm = "" //佣金合计
    var commstatus = ""
}
