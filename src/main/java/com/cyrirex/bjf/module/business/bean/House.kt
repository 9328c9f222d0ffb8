/*
 * Pairs a house id with its name; both default to empty strings.
 */
package com.cyrirex.bjf.module.business.bean

data class House(
    var houseid: String = "",
    var housename: String = ""
)
