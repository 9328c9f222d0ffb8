/*
 * Holds a consultant's profile, balance, commission and report counts as one value object.
 */
package com.cyrirex.bjf.module.mine.bean

/**
 * Every field is a String defaulting to empty, so numeric figures must be parsed before
 * arithmetic.
 */
data class ConsultantUser (
    var allreportnums:String="",
    var balance:String="",
    var companyname:String="",
    var exitreportnums:String="",
    var mobile:String="",
    var name:String="",
    var ordernuns:String="",
    var position:String="",
    var sussreportnums:String="",
    var totalcommission:String="",
    var userimg:String=""

)
