/*
 * Form-style URL encoding and decoding in UTF-8; encoding turns spaces into plus signs.
 */
package com.selmemex.module_base.network.util

import java.net.URLDecoder
import java.net.URLEncoder

object UrlUtil {
    fun urlEncode(value: String): String = URLEncoder.encode(value, "UTF-8")

    fun urlDecode(value: String): String = URLDecoder.decode(value, "UTF-8")
}
