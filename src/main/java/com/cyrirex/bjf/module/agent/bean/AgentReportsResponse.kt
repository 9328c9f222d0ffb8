/*
 * Holds AgentReport items in a mutable list plus an isnext integer, on top of BaseResult; both
 * default to empty and zero.
 */
package com.cyrirex.bjf.module.agent.bean

import com.cyrirex.bjf.network.BaseResult

data class AgentReportsResponse(
    var data: MutableList<AgentReport> = mutableListOf(),
    var isnext: Int = 0
) : BaseResult()
