/*
 * Wraps a mutable list of Agent with isnext and agentnums, on top of BaseResult.
 */
package com.cyrirex.bjf.module.store.bean

import com.cyrirex.bjf.network.BaseResult

data class StoreAgentListResponse (
    var data : MutableList<Agent> = mutableListOf(),
    var isnext: Int = 0,
    var agentnums: String=""
)  : BaseResult()
