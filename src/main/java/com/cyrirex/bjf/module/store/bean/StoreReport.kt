package com.cyrirex.bjf.module.store.bean

/**
 * 报备对象
 */
data class StoreReport(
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
