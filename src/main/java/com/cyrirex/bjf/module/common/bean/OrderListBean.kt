/*
 * Flat record of thirteen string fields covering an order's customer, agent, address, times,
 * status and price, each defaulting to an empty string.
 */
package com.cyrirex.bjf.module.common.bean

/**
 * As a data class, equals, hashCode and copy take all thirteen fields into account.
 */
data class OrderListBean(
    var agentmobile: String = "",
    var agentname: String = "",
    var customer_mobile: String = "",
    var customer_name: String = "",
    var customer_source: String = "",
    var houseaddress: String = "",
    var order_time: String = "",
    var orderid: String = "",
    var report_time: String = "",
    var statusname: String = "",
    var stauts: String = "",
    var totalprice: String = "",
    var extensionpeople: String = ""
)
