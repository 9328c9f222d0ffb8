/*
 * Holds a channel user's profile with store counts, balance and commission, all as strings.
 */
package com.cyrirex.bjf.module.channel.bean

/**
 * Numeric fields default to empty strings, so parse them before arithmetic.
 */
data class ChannelUser(
        var agentnums: String = "",
        var allstorenums: String = "",
        var balance: String = "",
        var chaheadman: String = "",
        var companyname: String = "",
        var exitstorenums: String = "",
        var mobile: String = "",
        var name: String = "",
        var newstorenums: String = "",
        var position: String = "",
        var reportnums: String = "",
        var totalcommission: String = "",
        var userid: String = "",
        var userimg: String = "")
