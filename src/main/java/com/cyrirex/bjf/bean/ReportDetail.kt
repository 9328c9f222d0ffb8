/*
 * Holds one report's details as mutable string fields plus two string lists, with no behaviour of
 * its own; values are set and read through the constructor, the copy method and the property
 * accessors.
 */
package com.cyrirex.bjf.bean

/**
 * Every parameter defaults to an empty string or an empty read-only list, so calling the
 * constructor with no arguments gives a blank record; equality and copy cover every field.
 */
data class ReportDetail(
    var agentmobile: String = "",
    var agentname: String = "",
    var assistantname: String = "",
    var companyname: String = "",
    var consultantname: String = "",
    var customer_mobile: String = "",
    var customer_name: String = "",
    var customer_sex: String = "",
    var customer_sort: String = "",
    var customer_source: String = "",
    var customer_sourcecode: String = "",
    var electronics_id: String = "",
    var extensionpeople: String = "",
    var groupphoto: List<String> = listOf(),
    var houseid: String = "",
    var housename: String = "",
    var intention: String = "",
    var looknumber: String = "",
    var managername: String = "",
    var numberplate: String = "",
    var orderid: String = "",
    var paper_id: String = "",
    var report_time: String = "",
    var reportedphoto: List<String> = listOf(),
    var resertime: String = "",
    var season: String = "",
    var status: String = "",
    var storename: String = "",
    var walktype: String = "",
    var actualtime: String = "",
    var confirm_time:String = ""
)
