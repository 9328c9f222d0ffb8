/*
 * Holds a detailed apartment record that nests Apartment entries in othertype, with every field
 * defaulting to empty.
 */
package com.cyrirex.bjf.module.house

data class ApartmentDetail(
    var apartmentlayout: String = "",
    var constructionarea: String = "",
    var hoursecharacter: String = "",
    var houseid: String = "",
    var housename: String = "",
    var img: String = "",
    var office_mobile: String = "",
    var orientation: String = "",
    var othertype: List<Apartment> = arrayListOf(),
    var status: String = "",
    var totalprice: String = ""
)
