/*
 * Groups four string fields, all defaulting to empty, so it constructs with no arguments.
 */
package com.cyrirex.bjf.module.wallet.bean

data class CommissionPlan(var bonus : String = "",
                          var comm : String= "",
                          var housename :String ="",
                          var type :String ="")
