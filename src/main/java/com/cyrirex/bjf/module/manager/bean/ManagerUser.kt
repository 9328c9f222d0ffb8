/*
 * Holds a manager's profile, balance, commission and report counts, all as strings that default to
 * an empty string.
 */
package com.cyrirex.bjf.module.manager.bean

data class ManagerUser(
    var balance:String="",
    var companyname:String="",
    var exitreportnums:String="",
    var mobile:String="",
    var name:String="",
    var newreportnums:String="",
    var oldreportnums:String="",
    var ordernuns:String="",
    var position:String="",
    var totalcommission:String="",
    var userimg:String=""
)
