package com.cyrirex.bjf.module.mine

import android.content.Context
import com.cyrirex.bjf.module.agent.AgentReportListActivity

class ChannelAgentReportListClick(private val observer: AgentObserver) : () -> Unit {

    override fun invoke() {
        // Same as StoreAgentReportListClick; the cast throws without an attached activity.
        AgentReportListActivity.start(observer.fragment.activity as Context)
    }

}
