/*
 * Handles a tap on the channel agent's header image: it reads the current channel agent user from
 * the fragment's view model and opens SupplementActivity only when iswanshan equals 0.
 */
package com.cyrirex.bjf.module.mine

import android.widget.ImageView
import com.cyrirex.bjf.module.common.SupplementActivity

class ChannelAgentHeaderClick(private val observer: ChannelAgentObserver) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        val channelAgentUser = observer.fragment.viewModel.channelAgentlUser.value
        channelAgentUser?.let {
            if (channelAgentUser.iswanshan == 0) {
                SupplementActivity.start(observer.fragment.activity!!)
            }
        }
    }
}
