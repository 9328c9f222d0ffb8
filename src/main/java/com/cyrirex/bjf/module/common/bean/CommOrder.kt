/*
 * One order's commission record, kept as twelve String fields that all default to empty; being a
 * data class, two records are equal only when every field matches.
 */
package com.cyrirex.bjf.module.common.bean

data class CommOrder(
    var id:String = "",
    var agentname:String = "",
    var atime:String = "",
    var customer_name:String = "",
    var ordersn:String = "",
    var housetypename:String = "",
    var zong_commission:String = "",
    var bonus:String = "",
    var commission:String = "",
    var housename:String = "",
    var statusname:String = "",
    var status:String = ""
)
