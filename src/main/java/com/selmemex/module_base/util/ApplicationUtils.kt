package com.selmemex.module_base.util

import android.app.Application

/**
 * Holds the application that MyApplication hands over at start, for code without a Context.
 */
object ApplicationUtils {
    private lateinit var application: Application

    fun setupApplication(app: Application) {
        application = app
    }

    fun getApplication(): Application = application
}
