package com.cyrirex.bjf.module.mine

import android.widget.TextView

class ObserveAgentClick10(private val observer: AgentObserver) : (TextView) -> Unit {

    override fun invoke(p1: TextView) {
        // The clicked TextView is ignored; the fragment's estimated() does the work.
        observer.fragment.estimated()
    }

}
