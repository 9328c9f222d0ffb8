/*
 * Plain holder for one staff member's ID, mobile number, name and avatar, all strings defaulting
 * to empty, so it can be built without arguments.
 */
package com.cyrirex.bjf.module.channel.bean

data class StoreAgent(
        /**
         * 后台员工 ID
         */
        var agentid: String = "",
        /**
         * 工作人员电话
         */
        var mobile: String = "",
        /**
         * 工作人员姓名
         */
        var name: String = "",
        /**
         * 工作人员头像
         */
        var userimg: String = ""
)
