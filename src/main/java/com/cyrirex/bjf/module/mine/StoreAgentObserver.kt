/*
 * Fills the mine page header each time the observed store agent user changes to a non-null value.
 * It shows the store name, name and mobile, puts noordernums and ordernums into the balance and
 * commission views, and binds the header image to StoreAgentHeaderClick.
 */
package com.cyrirex.bjf.module.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.selmemex.module_base.extensions.clickWithTrigger
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.agent.bean.StoreAgentUser

//门店类型
class StoreAgentObserver(val fragment: MineFragment) : Observer<StoreAgentUser> {

    override fun onChanged(it: StoreAgentUser?) {
        it?.let {
            // ChannelAgentObserver hides this view, so it is made visible again on every emission.
            fragment.headerView.findViewById<TextView>(R.id.tv_store_name).visibility = View.VISIBLE
            fragment.headerView.findViewById<TextView>(R.id.tv_name).text = it.name
            fragment.headerView.findViewById<TextView>(R.id.tv_phone).text = it.mobile
            fragment.headerView.findViewById<TextView>(R.id.tv_store_name).text = it.storename
            // The balance and commission views hold order counts here, which matches the titles
            // MineAgentTypeObserver sets for type "1".
            fragment.headerView.findViewById<TextView>(R.id.tv_balance).text = it.noordernums
            fragment.headerView.findViewById<TextView>(R.id.tv_commission).text = it.ordernums
            fragment.headerView.findViewById<ImageView>(R.id.iv_header).clickWithTrigger(StoreAgentHeaderClick(this))
        }
    }
}
