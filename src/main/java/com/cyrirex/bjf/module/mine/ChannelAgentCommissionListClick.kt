/*
 * Zero-argument callback that opens the commission screen using the observer's fragment's hosting
 * activity.
 */
package com.cyrirex.bjf.module.mine

import android.content.Context
import com.cyrirex.bjf.module.common.CommissionActivity

class ChannelAgentCommissionListClick(private val observer: AgentObserver) : () -> Unit {

    override fun invoke() {
        // The cast throws if the fragment has no attached activity.
        CommissionActivity.start(observer.fragment.activity as Context)
    }

}
