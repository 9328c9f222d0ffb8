package com.cyrirex.bjf.module.setting

import com.cyrirex.bjf.network.BaseResult

/**
 * A page of a list: isnext is 1 while more pages follow, 0 on the last.
 */
class ListResponse<T> : BaseResult() {
    var isnext: Int = 0
    var data: List<T> = listOf()
}
