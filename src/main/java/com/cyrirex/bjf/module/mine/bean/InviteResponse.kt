/*
 * Adds an invite title, description and URL to BaseResult, each defaulting to empty.
 */
package com.cyrirex.bjf.module.mine.bean

import com.cyrirex.bjf.network.BaseResult

data class InviteResponse(
    var title: String = "",
    var des: String = "",
    var url: String = ""
) : BaseResult()
