/*
 * Holds one house's text fields; each defaults to an empty string, so House() needs no arguments.
 */
package com.cyrirex.bjf.module.home

data class House(
        var area: String = "",
        var averageprice: String = "",
        var hoursecharacter: String = "",
        var houseaddress: String = "",
        var housename: String = "",
        var housepicture: String = "",
        var id: String = ""
)
