/*
 * Wraps one page of manager reports, plus isnext and reportnums, in the shared BaseResult network
 * type.
 */
package com.cyrirex.bjf.module.manager.bean

import com.cyrirex.bjf.network.BaseResult

import java.util.ArrayList

data class ManagerReportsResponse(
        var data: List<ManagerReport> = ArrayList(),
        var isnext: Int = 0,
        var reportnums: String = ""
):BaseResult()
