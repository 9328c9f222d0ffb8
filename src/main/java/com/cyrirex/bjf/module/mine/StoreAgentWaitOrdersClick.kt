package com.cyrirex.bjf.module.mine

import android.widget.TextView
import com.cyrirex.bjf.module.agent.AgentOrderActivity

class StoreAgentWaitOrdersClick(private val observer: AgentObserver) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        // Same target as StoreAgentWaitOrdersTitleClick; activity!! throws when the fragment is detached.
        AgentOrderActivity.start(observer.fragment.activity!!, AgentOrderActivity.WAIT)
    }

}
