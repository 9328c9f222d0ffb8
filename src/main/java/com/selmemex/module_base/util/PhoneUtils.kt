package com.selmemex.module_base.util

import android.content.Intent
import android.net.Uri

object PhoneUtils {
    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    fun dial(phone: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ApplicationUtils.getApplication().startActivity(intent)
    }
}
