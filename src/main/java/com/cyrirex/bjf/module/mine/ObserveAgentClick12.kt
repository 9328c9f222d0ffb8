package com.cyrirex.bjf.module.mine

import android.content.Context
import com.cyrirex.bjf.module.agent.AgentReportListActivity

class ObserveAgentClick12(private val observer: AgentObserver) : () -> Unit {

    override fun invoke() {
        // Same as ObserveAgentClick6; the cast throws without an attached activity.
        AgentReportListActivity.start(observer.fragment.activity as Context)
    }

}
