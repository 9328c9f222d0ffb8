/*
 * Zero-argument callback that opens the agent report list from the fragment's hosting activity.
 */
package com.cyrirex.bjf.module.mine

import android.content.Context
import com.cyrirex.bjf.module.agent.AgentReportListActivity

class StoreAgentReportListClick(private val observer: AgentObserver) : () -> Unit {

    override fun invoke() {
        // The cast throws when the fragment has no attached activity.
        AgentReportListActivity.start(observer.fragment.activity as Context)
    }

}
