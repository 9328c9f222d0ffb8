/*
 * Holds one order record as thirteen mutable string fields, each defaulting to empty, so a record
 * built without arguments has no null fields.
 */
package com.cyrirex.bjf.module.common.bean

data class Orderlist(
    var agentname: String ="",
    var atime: String ="",
    var bonus: String ="",
    var commission: String ="",
    var customer_name: String ="",
    var heji: String ="",
    var housetypename: String ="",
    var id: String ="",
    var iscomm: String ="",
    var ordersn: String ="",
    var status: String ="",
    var statusname: String ="",
    var zong_commission: String =""
)
