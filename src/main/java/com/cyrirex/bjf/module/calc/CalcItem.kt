package com.cyrirex.bjf.module.calc

/**
 * One period of a repayment schedule; every field has a default, so it can be built empty.
 */
data class CalcItem
(
    var number: Int = 1,//期数
    var yuegong: Double = 0.0,//月供
    var benjin: Double = 0.0,//本金
    var lixi: Double = 0.0,//利息
    var daihuanbenjin: Double = 0.0//待还本金
)
