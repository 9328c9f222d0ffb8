/*
 * Fills the mine page header each time the observed channel agent user changes to a non-null
 * value. It hides the store name, shows the name, mobile, balance and total commission, and binds
 * the header image to ChannelAgentHeaderClick.
 */
package com.cyrirex.bjf.module.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.selmemex.module_base.extensions.clickWithTrigger
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.agent.bean.ChannelAgentUser

/**
 * 渠道拓客类型
 */
class ChannelAgentObserver(val fragment: MineFragment) : Observer<ChannelAgentUser> {
    override fun onChanged(it: ChannelAgentUser?) {
        it?.let {
            // StoreAgentObserver makes this view visible again, so whichever of the two observers
            // runs last decides whether the store name shows.
            fragment.headerView.findViewById<TextView>(R.id.tv_store_name).visibility = View.GONE
            fragment.headerView.findViewById<TextView>(R.id.tv_name).text = it.name
            fragment.headerView.findViewById<TextView>(R.id.tv_phone).text = it.mobile
            fragment.headerView.findViewById<TextView>(R.id.tv_balance).text = it.balance
            fragment.headerView.findViewById<TextView>(R.id.tv_commission).text = it.totalcommission
            fragment.headerView.findViewById<ImageView>(R.id.iv_header).clickWithTrigger(ChannelAgentHeaderClick(this))
        }
    }
}
