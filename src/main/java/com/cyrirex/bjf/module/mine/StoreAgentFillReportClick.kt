/*
 * Zero-argument callback that opens the report-filling screen, passing it a fixed title string.
 */
package com.cyrirex.bjf.module.mine

import android.content.Context
import com.cyrirex.bjf.module.business.ZTReportActivity

class StoreAgentFillReportClick(private val observer: AgentObserver) : () -> Unit {

    override fun invoke() {
        // The cast throws when the fragment has no attached activity.
        ZTReportActivity.start(observer.fragment.activity as Context, "填写报备")
    }

}
