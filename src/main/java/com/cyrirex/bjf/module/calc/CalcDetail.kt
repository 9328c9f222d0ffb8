/*
 * Holds loan results: a total, interest and repayment figures for the Ai and Ap sets, and three
 * row lists.
 */
package com.cyrirex.bjf.module.calc

/**
 * Every property has a default of zero or an empty list, so CalcDetail() can be built empty and
 * filled in later.
 */
data class CalcDetail (
        var loanTotal: Double = 0.0,
        var totalInterestAi: Double = 0.0,
        var totalRepayAi: Double = 0.0,
        var repayPerMouAi: Double = 0.0,
        var totalInterestAp:Double = 0.0,
        var totalRepayPriceAp:Double = 0.0,
        var repayPrincipalPerMouAp:Double = 0.0,
        var repayPerMouthAp:Double = 0.0,
        var decreasePerMouAp:Double = 0.0,
        var dengebenxiItem: List<CalcItem> = mutableListOf(),
        var dengebenjinItem: List<CalcItem> = mutableListOf(),
        var compableItem: List<CalcCompableItem> = mutableListOf()
)
