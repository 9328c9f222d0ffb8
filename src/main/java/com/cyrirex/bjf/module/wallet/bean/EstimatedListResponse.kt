/*
 * Holds a list of Estimated items with an isnext flag, an isrenzheng flag and a totalcommission
 * string, on top of BaseResult.
 */
package com.cyrirex.bjf.module.wallet.bean

import com.cyrirex.bjf.network.BaseResult

class EstimatedListResponse : BaseResult() {
    var data: List<Estimated> = ArrayList()
    var isnext: Int = 0
    var isrenzheng: Int = 0
    var totalcommission: String = ""
}
