package com.selmemex.module_base.network

import android.content.Context
import com.selmemex.module_base.util.ApplicationUtils
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Keeps cookies per host in SharedPreferences, so a session outlives the client and the process.
 * A cookie saved again under the same name, domain and path replaces the old one; expired ones
 * are dropped when loaded.
 */
class PersistentCookieStore : CookieStore {

    private val prefs = ApplicationUtils.getApplication().getSharedPreferences(Constant.COOKIE_SP, Context.MODE_PRIVATE)

    @Synchronized
    override fun saveCookie(url: HttpUrl, cookies: List<Cookie>) {
        val kept = stored(url).filter { old -> cookies.none { it.name() == old.name() && it.domain() == old.domain() && it.path() == old.path() } }
        val all = (kept + cookies).filter { it.expiresAt() > System.currentTimeMillis() }
        prefs.edit().putStringSet(Constant.COOKIE_NAME_PREFIX + url.host(), all.map { it.toString() }.toSet()).apply()
    }

    @Synchronized
    override fun loadCookie(url: HttpUrl): List<Cookie> =
        stored(url).filter { it.expiresAt() > System.currentTimeMillis() && it.matches(url) }

    private fun stored(url: HttpUrl): List<Cookie> =
        prefs.getStringSet(Constant.COOKIE_NAME_PREFIX + url.host(), emptySet())!!.mapNotNull { Cookie.parse(url, it) }
}
