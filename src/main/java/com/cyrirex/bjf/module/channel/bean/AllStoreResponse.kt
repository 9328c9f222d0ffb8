/*
 * Extends BaseResult with an integer isnext and a list of ChannelStore.
 */
package com.cyrirex.bjf.module.channel.bean

import com.cyrirex.bjf.network.BaseResult

class AllStoreResponse : BaseResult() {

    var isnext: Int = 0

    /**
     * Starts as an empty list, not null.
     */
    var data: List<ChannelStore> = ArrayList()

}
