/*
 * One commission entry; ordernums is its only Int field and defaults to 0, while the other fields
 * default to empty strings.
 */
package com.cyrirex.bjf.module.common.bean

data class Commission(
    var atime:String = "",
    var commid:String = "",
    var ordernums:Int = 0,
    var status:String = "",
    var name:String = ""
)
