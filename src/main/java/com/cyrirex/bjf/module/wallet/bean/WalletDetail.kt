/*
 * Carries a string data value and an isbankcard integer, on top of BaseResult.
 */
package com.cyrirex.bjf.module.wallet.bean

import com.cyrirex.bjf.network.BaseResult

class WalletDetail : BaseResult() {
    var data: String = ""
    var isbankcard: Int = 0
}
