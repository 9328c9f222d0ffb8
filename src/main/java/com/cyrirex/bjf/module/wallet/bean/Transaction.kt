/*
 * Holds one transaction row, with every field, amounts and times included, stored as a String.
 */
package com.cyrirex.bjf.module.wallet.bean

data class Transaction(
    var id: String,
    var atime: String,
    var prev_money: String,
    var event: String,
    var eventname: String,
    var event_amount: String
)
