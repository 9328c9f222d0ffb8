/*
 * Holds one house detail record as plain data, a list of Apartment entries, a list of banner
 * picture strings and many text fields, with no logic of its own.
 */
package com.cyrirex.bjf.module.house

/**
 * Each property has a default, so the JVM also gets a no-argument constructor. Latitude, longitude
 * and averageprice are kept as strings that callers must parse. Because the fields are vars,
 * changing one changes the generated equals and hashCode results.
 */
data class HouseDetail(
    var apartment: List<Apartment> = ArrayList(),
    var area: String = "",
    var averageprice: String = "",
    var bannerpic: List<String> = emptyList(),
    var deliverytime: String = "",
    var developer: String = "",
    var gethouse: String = "",
    var greeningrate: String = "",
    var hoursecharacter: String = "",
    var houseaddress: String = "",
    var houseid: String = "",
    var housename: String = "",
    var housepicture: String = "",
    var latitude: String = "",
    var life: String = "",
    var longitude: String = "",
    var mainunit: String = "",
    var medicaltreatment: String = "",
    var office_mobile: String = "",
    var parklot: String = "",
    var property: String = "",
    var propertyfee: String = "",
    var renovation: String = "",
    var school: String = "",
    var statusname: String = "",
    var total: String = "",
    var traffic: String = "",
    var volumetric: String = "",
    var years: String = ""
) {
}
