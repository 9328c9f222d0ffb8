package com.cyrirex.bjf.module.channel.bean

import com.cyrirex.bjf.network.BaseResult

/**
 * 报备人列表数据
 */
data class ReportsResponse(
        /**
         * 报备人数组
         */
        var data: List<Report> = ArrayList(),
        /**
         * 是否还有更多报备人
         */
        var isnext: Int = 0,
        /**
         * 报备人总数
         */
        var reportnums: String = "") : BaseResult()
