/*
 * Holds one manager's row data; reportnums is a String, so the adapter assigns it directly.
 */
package com.cyrirex.bjf.module.manager.bean

data class Manager(
    var mobile: String = "",
    var name: String = "",
    var position: String = "",
    var reportnums: String = ""
)
