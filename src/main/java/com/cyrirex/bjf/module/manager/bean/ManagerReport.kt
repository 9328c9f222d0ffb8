/*
 * Holds one report's customer fields, electronics_id, id and times as strings; the adapter never
 * displays id.
 */
package com.cyrirex.bjf.module.manager.bean

data class ManagerReport(
    var customer_mobile: String = "",
    var customer_name: String = "",
    var electronics_id: String = "",
    var id: String = "",
    var report_time: String = "",
    var resertime: String = ""
)
