/*
 * Data class of six String fields; every field has a default, so it can be built with no
 * arguments.
 */
package com.cyrirex.bjf.module.channel.bean

data class ChannelAgent(
        var agentid: String = "",
        var userimg: String = "",
        var name: String = "",
        var mobile: String = "",
        var atime: String = "",
        var reportnums: String = ""
)
