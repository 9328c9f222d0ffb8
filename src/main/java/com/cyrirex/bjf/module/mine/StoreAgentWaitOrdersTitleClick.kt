/*
 * Title tap callback that opens the agent order screen with AgentOrderActivity.WAIT.
 */
package com.cyrirex.bjf.module.mine

import android.widget.TextView
import com.cyrirex.bjf.module.agent.AgentOrderActivity

class StoreAgentWaitOrdersTitleClick(private val observer: AgentObserver) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        // The !! throws when the fragment has no activity attached.
        AgentOrderActivity.start(observer.fragment.activity!!, AgentOrderActivity.WAIT)
    }

}
