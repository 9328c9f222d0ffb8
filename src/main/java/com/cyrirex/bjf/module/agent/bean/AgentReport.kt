package com.cyrirex.bjf.module.agent.bean

/**
 * 经纪人报备列表数据
 */
data class AgentReport(
    var agentname: String = "",
    var customer_name: String = "",
    var customer_source: String = "",
    var electronics_id: String = "",
    var housename: String = "",
    var id: String = "",
    var paper_id: String = "",
    var report_time: String = "",
    var resertime: String = "",
    var status: String = "",
    var statusname: String = ""
)
