package com.cyrirex.bjf.module.store.bean

/**
 * 当前登录用户信息
 */
data class StoreUser(
    var balance: String = "",
    var iswanshan: Int = 0,
    var managerid: String = "",
    var mobile: String = "",
    var storeid: String = "",
    var storename: String = "",
    var totalcommission: String = "",
    var userimage: String = ""
)
