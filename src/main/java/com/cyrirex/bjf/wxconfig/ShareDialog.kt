/*
 * Bottom share sheet whose options depend on the logged-in user's role. BaseDialogFragment drives
 * it through initWindow, initView and getLayoutResource. The host supplies inviteAgent and
 * inviteStore, which the sheet runs after dismissing itself. Role "7" sees extra store-invite and
 * QR-code entries with their divider lines, while other roles see the agent entry relabelled.
 */
package com.cyrirex.bjf.wxconfig

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.selmemex.module_base.dialog.BaseDialogFragment
import com.selmemex.module_base.extensions.clickWithTrigger
import com.cyrirex.bjf.R
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.module.channel.InviteQrcodeActivity

class ShareDialog : BaseDialogFragment() {

    var inviteAgent: (() -> Unit)? = null
    var inviteStore: (() -> Unit)? = null

    override fun initWindow(window: Window?) {
        window?.let {


            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.alpha = 0.98F
            lp.gravity = Gravity.BOTTOM
            it.setWindowAnimations(R.style.DialogBottomAnim)
            it.attributes = lp
        }
    }

    override fun initView(view: View) {
        // This equals roleId == "7"; the role is read once, when the view is built.
        val isAgent = when (UserLoginBiz.getInstance().roleId) {
            "7" -> true
            else -> false
        }
        if (isAgent) {
            requireView().findViewById<TextView>(R.id.tv_invite_store).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line_store).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_invite_qrcode).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line_qrcode).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_invite_agent).text = "邀请"
        }

        // Listeners are attached to every entry whatever the role, but hidden entries receive no
        // taps.
        requireView().findViewById<TextView>(R.id.tv_invite_agent).clickWithTrigger {
            dismiss()
            inviteAgent?.invoke()
        }
        requireView().findViewById<TextView>(R.id.tv_invite_store).clickWithTrigger {
            dismiss()
            inviteStore?.invoke()
        }
        requireView().findViewById<TextView>(R.id.tv_invite_qrcode).clickWithTrigger {
            // Unlike the other entries, this one leaves the sheet open. activity!! throws
            // NullPointerException if the fragment is not attached to an activity when the tap
            // arrives.
            InviteQrcodeActivity.start(activity!!)
        }
        // Cancel only dismisses the sheet and runs no callback.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_share
    }
}
