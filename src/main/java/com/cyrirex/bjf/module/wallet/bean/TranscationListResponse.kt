/*
 * Wraps a list of Transaction rows and an isnext flag, on top of BaseResult.
 */
package com.cyrirex.bjf.module.wallet.bean

import com.cyrirex.bjf.network.BaseResult

class TranscationListResponse : BaseResult() {
    var data: List<Transaction> = ArrayList()
    var isnext: Int = 0
}
