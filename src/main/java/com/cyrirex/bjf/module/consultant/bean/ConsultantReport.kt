/*
 * One consultant report whose fields all default to empty strings; status picks the list row's
 * label and colour.
 */
package com.cyrirex.bjf.module.consultant.bean

data class ConsultantReport(
        var brokername: String = "",
        var customername: String = "",
        var id: String = "",
        var projectname: String = "",
        var reporttime: String = "",
        var status: String = "",
        var statusname: String = ""
)
