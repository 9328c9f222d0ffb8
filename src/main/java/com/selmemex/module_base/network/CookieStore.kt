/*
 * Contract for keeping cookies per request URL between calls.
 */
package com.selmemex.module_base.network

import okhttp3.Cookie
import okhttp3.HttpUrl

interface CookieStore {
    fun saveCookie(url: HttpUrl, cookies: List<Cookie>)

    fun loadCookie(url: HttpUrl): List<Cookie>
}
