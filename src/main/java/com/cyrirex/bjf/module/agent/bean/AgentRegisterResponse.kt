package com.cyrirex.bjf.module.agent.bean

import com.cyrirex.bjf.network.BaseResult

/**
 * 经纪人注册后响应数据
 */
data class AgentRegisterResponse(
    var userid: String = "",
    var roleid: String = "2"
) : BaseResult()
