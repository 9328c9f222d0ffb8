/*
 * Holds a company id, name and balance, with balance kept as a string defaulting to "0.00".
 */
package com.cyrirex.bjf.module.wallet.bean

data class Company (var companyid :String ="",
                    var companyname :String ="",
                    var balance:String = "0.00")
