/*
 * Holds one message's content and send time, both defaulting to empty strings.
 */
package com.cyrirex.bjf.module.setting.bean

data class MessageDetail(
    var content: String = "",
    var sendtime: String = ""
)
