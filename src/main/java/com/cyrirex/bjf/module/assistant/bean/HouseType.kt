/*
 * Holds a house type's id and name, both defaulting to empty strings.
 */
package com.cyrirex.bjf.module.assistant.bean

data class HouseType(
    var housetypeid: String = "",
    var housetypename: String = ""
)
