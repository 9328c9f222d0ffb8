/*
 * Holds a numbered row of three value pairs suffixed 0 and 1; number defaults to 1.
 */
package com.cyrirex.bjf.module.calc

data class CalcCompableItem(
    var number: Int = 1,
    var yihuanbenxi0: Double = .0,
    var yihuanbenxi1: Double = .0,
    var daihuanbenjin0: Double = .0,
    var daihuanbenjin1: Double = .0,
    var tiqianhuankuanzhifu0: Double = .0,
    var tiqianhuankuanzhifu1: Double = .0
)
