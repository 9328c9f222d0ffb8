package com.cyrirex.bjf.module.mine

import android.widget.TextView
import com.cyrirex.bjf.module.agent.AgentOrderActivity

class StoreAgentDoneOrdersClick(private val observer: AgentObserver) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        // Same target as StoreAgentDoneOrdersTitleClick; activity!! throws when the fragment is detached.
        AgentOrderActivity.start(observer.fragment.activity!!, AgentOrderActivity.DONE)
    }

}
