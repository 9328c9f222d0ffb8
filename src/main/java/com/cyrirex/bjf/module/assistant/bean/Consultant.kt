/*
 * Holds a consultant's id and name, both defaulting to empty strings.
 */
package com.cyrirex.bjf.module.assistant.bean

data class Consultant(
    var consultantid: String = "",
    var consultantname: String = ""
)
