/*
 * LiveData observer that copies each emitted StoreUser's fields into the mine fragment's header
 * and binds the avatar to the supplement screen. A null emission leaves the header unchanged. The
 * avatar handler reads the view model's current storeUser when tapped, not the emitted value, so
 * later emissions decide whether a tap opens the screen.
 */
package com.cyrirex.bjf.module.mine

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.selmemex.module_base.extensions.clickWithTrigger
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.common.SupplementActivity
import com.cyrirex.bjf.module.store.bean.StoreUser

class StoreUserObserver(private val fragment: MineFragment) : Observer<StoreUser> {

    override fun onChanged(it: StoreUser?) {
        if (it != null) {
            with(fragment.headerView) {
                // The store-name row is hidden while storename is shown in the name field.
                fragment.headerView.findViewById<TextView>(R.id.tv_store_name).visibility = View.GONE
                fragment.headerView.findViewById<TextView>(R.id.tv_name).text = it.storename
                fragment.headerView.findViewById<TextView>(R.id.tv_phone).text = it.mobile
                fragment.headerView.findViewById<TextView>(R.id.tv_balance).text = it.balance
                fragment.headerView.findViewById<TextView>(R.id.tv_commission).text =
                    it.totalcommission
            }
            fragment.headerView.findViewById<ImageView>(R.id.iv_header).clickWithTrigger {
                val value = fragment.viewModel.storeUser.value
                // Opens the screen only when a current user exists and iswanshan is 0; otherwise
                // the tap does nothing.
                if (value != null && value.iswanshan == 0) {
                    SupplementActivity.start(
                        fragment.activity as Context,
                        fragment.viewModel.storeUser.value?.storeid ?: ""
                    )
                }

            }
        }
    }

}
