package com.cyrirex.bjf.bean

/**
 * @Description: 省市
 */
data class Province (
    var id:String = "",
    var level:String = "",
    var name:String = "",
    var parent_id:String = ""
)
