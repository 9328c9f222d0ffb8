/*
 * Holds an agent user's profile and two order-number fields, each defaulted and stored as strings.
 */
package com.cyrirex.bjf.module.agent.bean

data class StoreAgentUser(var iswanshan: Int=0, var mobile: String="", var name: String="", var noordernums: String="", var ordernums: String="", var storename: String="",var userimg: String="")
