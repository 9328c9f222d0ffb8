/*
 * Holds a channel store's details, including contact, location and image fields, as plain mutable
 * strings.
 */
package com.cyrirex.bjf.module.channel.bean

/**
 * Every parameter defaults to an empty string, so a no-argument constructor exists.
 */
data class ChannelStoreDetail(
        var createtime: String = "",
        var email: String = "",
        var errors: String = "",
        var licenseimg: String = "",
        var mobile: String = "",
        var name: String = "",
        var province: String = "",
        var storeaddress: String = "",
        var storeid: String = "",
        var storename: String = "",
        var logoimg: String = "",
        var companyname: String = "")
