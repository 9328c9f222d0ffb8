/*
 * BaseResult carrying a mutable list of CommOrder rows plus their commission total as text.
 */
package com.cyrirex.bjf.module.common.bean

import com.cyrirex.bjf.network.BaseResult

data class CommOrderResponse(
    var data:MutableList<CommOrder> = mutableListOf(),
    var totalcomm:String = ""
) : BaseResult()
