package com.cyrirex.bjf.wxconfig

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object Util {
    /**
     * The bitmap as PNG bytes (a share's thumbnail); recycles it when asked.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val out = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
        if (needRecycle) bmp.recycle()
        return out.toByteArray()
    }
}
