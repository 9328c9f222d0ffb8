package com.cyrirex.bjf.module.mine

import android.widget.TextView
import com.cyrirex.bjf.module.agent.AgentOrderActivity

class ObserveAgentClick3(private val observer: AgentObserver) : (TextView) -> Unit {

    override fun invoke(p1: TextView) {
        // Opens the DONE orders; activity!! throws if the fragment is detached.
        AgentOrderActivity.start(observer.fragment.activity!!, AgentOrderActivity.DONE)
    }

}
