/*
 * Shows the splash layout, then opens MainActivity. On first launch, detected by an empty
 * "has_show" value, it shows PrivacyDialog: left closes this screen, right opens MainActivity. On
 * later launches a Handler opens MainActivity after 2000 ms.
 */
package com.cyrirex.bjf.module.home

import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.util.SpUtil
import com.cyrirex.bjf.widget.PrivacyDialog

class SplashActivity : AppCompatActivity() {
    private var privacyDialog: PrivacyDialog? = null
    private lateinit var handler: Handler
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        handler = Handler()
        // First launch: show the privacy dialog instead of the delayed start
        if (SpUtil.getInstance().readString("has_show").isEmpty()) {
            // The flag is saved before the user answers, so the dialog is not shown again even if
            // neither button is pressed.
            SpUtil.getInstance().commit("has_show", "1")
            privacyDialog = PrivacyDialog()
            privacyDialog?.privacyLeft = {
                finish()
            }
            privacyDialog?.privacyRight = {
                MainActivity.start(this)
                finish()
            }
            privacyDialog?.show(supportFragmentManager, "share")
        } else {
            handler.postDelayed(
                    {
                        MainActivity.start(this)
                        finish()
                    }, 2000)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending delayed start so MainActivity is not opened after this screen is
        // gone.
        handler.removeCallbacksAndMessages(null)
    }

}
