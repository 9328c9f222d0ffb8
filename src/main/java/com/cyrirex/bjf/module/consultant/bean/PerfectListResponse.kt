/*
 * Response carrying one page of PerfectReport items and an isnext flag.
 */
package com.cyrirex.bjf.module.consultant.bean

import com.cyrirex.bjf.network.BaseResult

class PerfectListResponse : BaseResult() {
    var isnext = 0
    var data: List<PerfectReport> = ArrayList()
}
