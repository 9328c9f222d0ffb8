/*
 * Holds one report entry as eight string fields, all defaulting to empty strings.
 */
package com.cyrirex.bjf.module.channel.bean

data class DynamicReport (
    var agentname: String = "",
    var customer_name: String = "",
    var customer_sort: String = "",
    //报备唯一标志
    var id: String = "",
    var report_time: String = "",
    var status: String = "",
    var statusname: String = "",
    var storename: String = ""
)
