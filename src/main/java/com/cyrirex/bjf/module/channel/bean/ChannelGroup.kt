/*
 * Data class of seven String fields, the counts included, which are held as text, not numbers; all
 * fields have defaults.
 */
package com.cyrirex.bjf.module.channel.bean

data class ChannelGroup (

    var agentcount: String = "",

    var name: String = "",

    var reportcount: String = "",

    var storecount: String = "",

    var todayagentcount: String = "",

    var todaystorecount: String = "",

    var userid: String = ""

)
