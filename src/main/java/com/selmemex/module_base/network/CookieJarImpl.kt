/*
 * Connects OkHttp's cookie handling to a CookieStore, which receives the cookies from each
 * response and supplies the cookies for each request.
 */
package com.selmemex.module_base.network

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * 同OkHttp3 的 cookiejar 持久化工具的配合使用
 */
class CookieJarImpl(private val cookieStore: CookieStore) : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookieStore.saveCookie(url, cookies)
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookieStore.loadCookie(url)
    }
}
