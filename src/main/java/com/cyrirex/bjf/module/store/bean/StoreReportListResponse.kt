package com.cyrirex.bjf.module.store.bean

import com.cyrirex.bjf.network.BaseResult

/**
 * 报备列表响应
 */
data class StoreReportListResponse(
    var data: MutableList<StoreReport> = mutableListOf(),
    var isnext: Int = 0
) : BaseResult()
