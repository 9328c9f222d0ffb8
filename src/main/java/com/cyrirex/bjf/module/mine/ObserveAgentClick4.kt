package com.cyrirex.bjf.module.mine

import android.widget.TextView
import com.cyrirex.bjf.module.agent.AgentOrderActivity

class ObserveAgentClick4(private val observer: AgentObserver) : (TextView) -> Unit {

    override fun invoke(p1: TextView) {
        // Same target as ObserveAgentClick3; activity!! throws when the fragment is detached.
        AgentOrderActivity.start(observer.fragment.activity!!, AgentOrderActivity.DONE)
    }

}
