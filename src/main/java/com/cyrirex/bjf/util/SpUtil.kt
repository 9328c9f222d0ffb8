/*
 * One lazily created SpUtil wraps the private preferences file named Constant.SP_NAME; reads fall
 * back to defaults and each write goes through commit.
 */
package com.cyrirex.bjf.util

import android.content.Context
import android.content.SharedPreferences
import com.selmemex.module_base.network.Constant
import com.selmemex.module_base.util.ApplicationUtils

/**
 * The app's settings in one SharedPreferences file; commit writes at once.
 */
class SpUtil private constructor() {

    private val prefs: SharedPreferences =
        ApplicationUtils.getApplication().getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE)

    /**
     * A missing key reads as the empty string, so an unset key and a stored empty value look the
     * same.
     */
    fun readString(key: String): String = prefs.getString(key, "") ?: ""

    fun readBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun commit(key: String, value: String) {
        prefs.edit().putString(key, value).commit()
    }

    fun commit(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).commit()
    }

    fun clearAll() {
        // Removes every key in the file, not only the keys this class wrote.
        prefs.edit().clear().commit()
    }

    companion object {
        private val sp: SpUtil by lazy { SpUtil() }

        fun getInstance(): SpUtil = sp
    }
}
