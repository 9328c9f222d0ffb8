package com.cyrirex.bjf.module.store.bean

/**
 * 门店下经纪人信息
 */
data class Agent(

    var agentid:String = "",

    var mobile:String = "",

    var name:String = "",

    var userimg:String = ""
)
