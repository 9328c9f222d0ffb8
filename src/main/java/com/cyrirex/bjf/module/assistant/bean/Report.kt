/*
 * Holds one report record as mutable properties, each defaulted (strings to empty, isexpired to
 * 0), so Report() can be built with no arguments.
 */
package com.cyrirex.bjf.module.assistant.bean

/**
 * As a data class, equals, hashCode and copy() cover all fourteen properties.
 */
data class Report(
        var agentmobile: String = "",
        var agentname: String = "",
        var extensionpeople: String = "",
        var customer_mobile: String = "",
        var customer_name: String = "",
        var customer_source: String = "",
        var electronics_id: String = "",
        var resertime: String = "",
        var status: String = "",
        var statusname: String = "",
        var season: String = "",
        var actualtime: String = "",
        var consultantname: String = "",
        var isexpired: Int = 0
)
