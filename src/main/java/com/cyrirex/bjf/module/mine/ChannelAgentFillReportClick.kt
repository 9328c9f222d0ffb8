package com.cyrirex.bjf.module.mine

import android.content.Context
import com.cyrirex.bjf.module.business.ZTReportActivity

class ChannelAgentFillReportClick(private val observer: AgentObserver) : () -> Unit {

    override fun invoke() {
        // Same as StoreAgentFillReportClick; the cast throws without an attached activity.
        ZTReportActivity.start(observer.fragment.activity as Context, "填写报备")
    }

}
