/*
 * Holds one apartment listing's fields as strings, each defaulting to empty so construction needs
 * no arguments.
 */
package com.cyrirex.bjf.module.house

data class Apartment(
    var apartmentlayout: String = "",
    var constructionarea: String = "",
    var id: String = "",
    var img: String = "",
    var oneprice: String = "",
    var orientation: String = "",
    var totalprice: String = ""
)
