/*
 * Holds one record's string fields plus two Boolean flags, and every property has a default, so it
 * builds with no arguments.
 */
package com.cyrirex.bjf.module.wallet.bean

data class Estimated(var agentname: String = "",
                     var atime :String="",
                     var comm_bonus :String="",
                     var commission :String="",
                     var customer_name:String="",
                     var housename:String="",
                     var housetypename:String="",
                     var id:String="",
                     var ordersn:String="",
                     var status:String="",
                     var statusname:String="",
                     var zong_commission:String="",
                     var bonus :String = "",
                     var iscomm:String="",
                     var canSelect:Boolean=false,
                     var checked: Boolean = false) {
}
