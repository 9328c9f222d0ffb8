/*
 * Title tap callback; like the value click, it ignores the view and calls estimated().
 */
package com.cyrirex.bjf.module.mine

import android.widget.TextView

class ChannelAgentEstimatedTitleClick(private val observer: AgentObserver) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        observer.fragment.estimated()
    }

}
