/*
 * Holds a mutable record of text fields, each defaulting to an empty string, plus userimg of type
 * Any defaulting to a plain object.
 */
package com.cyrirex.bjf.module.mine

data class AssistantUser(var balance:String = "", var commnums:String = "", var companyname:String = "",
                         var exitreportnums:String = "", var mobile:String = "", var name:String = "", var newreportnums:String = "",
                         var oldreportnums:String = "", var ordernuns:String = "", var position:String = "", var totalcommission:String = "", var userimg:Any = Any())
