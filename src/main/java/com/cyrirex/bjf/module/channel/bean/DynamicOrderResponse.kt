/*
 * Adds to BaseResult a DynamicOrder list, the isnext integer and a ordernums string.
 */
package com.cyrirex.bjf.module.channel.bean

import com.cyrirex.bjf.network.BaseResult

data class DynamicOrderResponse (
    var data: MutableList<DynamicOrder> = mutableListOf(),
    var isnext: Int = 0,
    var ordernums: String = ""
): BaseResult()
