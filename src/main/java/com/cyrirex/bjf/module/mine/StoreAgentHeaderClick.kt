/*
 * Handles a tap on the store agent's header image: it reads the current store agent user from the
 * fragment's view model and opens SupplementActivity only when iswanshan equals 0.
 */
package com.cyrirex.bjf.module.mine

import android.widget.ImageView
import com.cyrirex.bjf.module.common.SupplementActivity

class StoreAgentHeaderClick(private val observer: StoreAgentObserver) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        val storeAgentUser = observer.fragment.viewModel.storeAgentUser.value
        storeAgentUser?.let {
            if (storeAgentUser.iswanshan == 0) {
                SupplementActivity.start(observer.fragment.activity!!)
            }
        }
    }
}
