/*
 * Shows an invite QR code under a transparent status bar. The back icon closes the screen.
 * initData observes the view model's qrCode bitmap before calling getShareInfo, so a bitmap posted
 * by that call reaches iv_qr_code.
 */
package com.cyrirex.bjf.module.channel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.selmemex.module_base.base.BaseViewModelActiivty
import com.selmemex.module_base.extensions.clickWithTrigger
import com.gyf.immersionbar.ImmersionBar
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.channel.viewmodel.InviteQrCodeVM

class InviteQrcodeActivity : BaseViewModelActiivty<InviteQrCodeVM>() {

    override fun initStatusBar() {
        super.initStatusBar()
        // Any exception from the status bar setup is caught and discarded, so the screen still
        // opens with the base class's bar settings.
        try {
            immersionBar = ImmersionBar.with(this)
            // Uses light status bar icons over the transparent bar.
            immersionBar?.statusBarDarkFont(false, 0f)
            immersionBar?.transparentStatusBar()
            immersionBar?.init()
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_invite_qrcode

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.ic_back).clickWithTrigger {
            finish()
        }


    }

    override fun initData() {
        super.initData()
        // Each emitted bitmap replaces the one currently shown.
        viewModel.qrCode.observe(this, Observer {
            findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(it)
        })
        viewModel.getShareInfo()


    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, InviteQrcodeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
