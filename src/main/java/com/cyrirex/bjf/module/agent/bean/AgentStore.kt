/*
 * Pairs a store id with a store name; both default to empty strings.
 */
package com.cyrirex.bjf.module.agent.bean

data class AgentStore(var storeid: String="", var storename: String="")
