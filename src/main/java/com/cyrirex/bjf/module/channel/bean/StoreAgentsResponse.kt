/*
 * Extends BaseResult with one page of StoreAgent entries, an Int flag for whether a next page
 * exists, and the staff total kept as a String.
 */
package com.cyrirex.bjf.module.channel.bean

import com.cyrirex.bjf.network.BaseResult

data class StoreAgentsResponse(
        /**
         * 工作人员数组
         */
        var data: List<StoreAgent> = ArrayList(),
        /**
         * 是否有下一页
         */
        var isnext: Int = 0,
        /**
         * 工作人员总数
         */
        var agentnums: String = ""
) : BaseResult()
