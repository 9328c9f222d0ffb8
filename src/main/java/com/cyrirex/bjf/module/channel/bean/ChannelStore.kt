/*
 * Data class of seven String fields for a store; every field has a default, so no arguments are
 * needed.
 */
package com.cyrirex.bjf.module.channel.bean

data class ChannelStore (

    var createtime: String = "",

    var id: String = "",

    var logoimg: String = "",

    var status: String = "",

    var storeaddress: String = "",

    var storemobile: String = "",

    var storename: String = ""

)
