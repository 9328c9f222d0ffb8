/*
 * Holds one order entry as five string fields, each defaulting to empty.
 */
package com.cyrirex.bjf.module.channel.bean

data class DynamicOrder (
    var consultantname: String = "",
    var customer_name: String = "",
    var houseaddress: String = "",
    var order_time: String = "",
    var orderid: String = ""
)
