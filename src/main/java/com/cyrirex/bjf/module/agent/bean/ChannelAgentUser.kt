/*
 * Holds an agent user's profile, commission total and balance, all kept as text.
 */
package com.cyrirex.bjf.module.agent.bean

data class ChannelAgentUser(var iswanshan: Int=0,var mobile: String="",var name: String="",var totalcommission: String="",var storename: String="",var balance: String="",var userimg: String="")
