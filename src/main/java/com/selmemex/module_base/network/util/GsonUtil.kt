/*
 * One Gson, built on first use and shared by all callers.
 */
package com.selmemex.module_base.network.util

import com.google.gson.Gson

object GsonUtil {
    val gsonInstance: Gson by lazy { Gson() }
}
