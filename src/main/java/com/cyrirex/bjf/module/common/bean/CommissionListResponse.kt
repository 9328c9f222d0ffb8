/*
 * One page of Commission entries on top of BaseResult, with an Int next-page flag that defaults to
 * 0.
 */
package com.cyrirex.bjf.module.common.bean

import com.cyrirex.bjf.network.BaseResult

data class CommissionListResponse(
    var data:MutableList<Commission> = mutableListOf(),
    var isnext:Int = 0  // 是否有下一页
) : BaseResult()
