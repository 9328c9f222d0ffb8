package com.cyrirex.bjf.module.channel.bean

/**
 * 报备人数据
 */
data class Report(
        /**
         * 报备人ID
         */
        var id: String = "",
        /**
         * 报备人姓名
         */
        var customer_name: String = "",
        /**
         * 报备时间
         */
        var report_time: String = "",
        /**
         * 工作人员姓名
         */
        var agentname: String = "",
        /**
         * 电子单号
         */
        var electronics_id: String = "",
        /**
         * 报备楼盘名称
         */
        var housename: String = "",
        /**
         * 状态
         */
        var status: String = "",
        /**
         * 状态名称
         */
        var statusname: String = ""
)
