/*
 * Mutable holder of photo strings, Orderlist entries, a remark and a status, each defaulting to
 * empty.
 */
package com.cyrirex.bjf.module.common.bean

data class Detail(
    var commphoto: MutableList<String> = mutableListOf(),
    var orderlist: MutableList<Orderlist> = mutableListOf(),
    var remark: String = "",
    var status: String = ""
)
