/*
 * Holds one message row; every field is a string that defaults to empty.
 */
package com.cyrirex.bjf.module.setting

data class Message(var sendtime:String="",var content:String="",var isread:String="",var id:String="")
