package com.cyrirex.bjf.module.agent.bean

/**
 * 经纪人订单列表数据
 */
data class AgentOrder(
    var consoultantname: String = "",
    var customer_name: String = "",
    var housetypename: String = "",
    var id: String = "",
    var iscomm: String = "",
    var ordersn: String = ""
)
