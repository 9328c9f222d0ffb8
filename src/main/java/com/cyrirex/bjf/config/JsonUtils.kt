package com.cyrirex.bjf.config

import android.content.Context

object JsonUtils {
    /**
     * The text of the asset fileName.
     */
    fun initJsonData(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }
}
