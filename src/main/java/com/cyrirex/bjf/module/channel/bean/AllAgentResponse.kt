/*
 * Extends BaseResult with an integer isnext and a list of ChannelAgent.
 */
package com.cyrirex.bjf.module.channel.bean

import com.cyrirex.bjf.network.BaseResult

class AllAgentResponse : BaseResult() {

    var isnext: Int = 0

    /**
     * Starts as an empty list, not null.
     */
    var data: List<ChannelAgent> = ArrayList()

}
