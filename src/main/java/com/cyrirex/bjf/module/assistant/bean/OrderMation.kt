/*
 * Holds one order's people, channel, house and store details as mutable strings, each defaulting
 * to empty, so an instance can be built with no arguments and filled in afterwards.
 */
package com.cyrirex.bjf.module.assistant.bean

/**
 * As a data class, equality and copy() compare and carry over all nineteen fields, which come
 * mostly as id and name pairs.
 */
data class OrderMation(var agentmobile:String="",
                  var agentname:String="",
                  var assistantid:String="",
                  var assistantname:String="",
                  var channelid:String="",
                  var channelname:String="",
                  var commissionid:String="",
                  var consultantid:String="",
                  var consultantname:String="",
                  var customer_mobile:String="",
                  var customer_name:String="",
                  var customer_source:String="",
                  var extensionpeople:String="",
                  var houseid:String="",
                  var housename:String="",
                  var managerid:String="",
                  var managername:String="",
                  var storeid:String="",
                  var storename:String="")
