/*
 * Holds one order's details as a plain mutable record: customer, agent and staff names, property
 * location and house type, amounts for price, payments, commission and bonus, the order status
 * code and name, and a list of photo strings. Every value is a string except the photo list, so
 * amounts such as area or totalprice must be parsed before any arithmetic.
 */
package com.cyrirex.bjf.module.assistant.bean

/**
 * Every property has a default of an empty string or an empty list, so the class can be built with
 * no arguments and any field that is never set reads as empty rather than null. Because it is a
 * data class with var properties, equals and hashCode follow the current field values, so changing
 * a field on an instance already used as a set element or map key breaks later lookups.
 */
data class OrderDetail(var agentmobile: String = "",
                       var agentname: String = "",
                       var annesphoto: List<String> = emptyList(),
                       //面积
                       var area: String = "",
                       var assistantname: String = "",
                       var bonus: String = "",
                       var commission: String = "",
                       var consoultantname: String = "",
                       var customer_mobile: String = "",
                       var customer_name: String = "",
                       var customer_source: String = "",
                       var customer_source_code: String = "",
                       var danyuan: String = "",
                       //楼栋
                       var dong: String = "",
                       var down_payment: String = "",
                       var earnest_money: String = "",
                       var extensionpeople: String = "",
                       var full_payment: String = "",
                       var houseid: String = "",
                       //楼盘名称
                       var housename: String = "",
                       var housetypeid: String = "",
                       var housetypename: String = "",
                       var managername: String = "",
                       var remark: String = "",
                       //室
                       var shi: String = "",
                       var state: String = "",
                       //订单状态
                       var status: String = "",
                       //订单状态名
                       var statusname: String = "",
                       //总价
                       var totalprice: String = "")
