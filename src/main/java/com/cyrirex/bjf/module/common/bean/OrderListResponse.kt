/*
 * Extends BaseResult with a list of OrderListBean rows and an integer isnext, defaulting to empty
 * and zero.
 */
package com.cyrirex.bjf.module.common.bean

import com.cyrirex.bjf.network.BaseResult

class OrderListResponse : BaseResult() {
    var data: MutableList<OrderListBean> = mutableListOf()
    var isnext: Int = 0
}
