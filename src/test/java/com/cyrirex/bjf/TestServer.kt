package com.cyrirex.bjf

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.login.MemberLoginVM
import com.cyrirex.bjf.module.main.MainViewModel
import com.cyrirex.bjf.network.HouseApiLoader
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The server stand-in, with the app's settings pointed at it before the app first calls it.
 * fresh() starts a new one from the seed, so a test sees no other test's reports and orders.
 */
object TestServer {
    private var current: StubServer? = null

    val server: StubServer
        get() = current ?: fresh()

    fun fresh(): StubServer {
        current?.stop()
        return StubServer.start().also {
            current = it
            System.setProperty("bjf.base_url", it.baseUrl)
            System.setProperty("bjf.media_url", it.mediaUrl)
            HouseApiLoader.clearRetrofitMap()
        }
    }
}

/** The seed's users, by role. */
object Users {
    const val STORE_OWNER = "13800000001"
    const val CHANNEL_AGENT = "13800000002"
    const val STORE_AGENT = "13800000012"
    const val ASSISTANT = "13800000003"
    const val CONSULTANT = "13800000006"
    const val CHANNEL_STAFF = "13800000007"
    const val MANAGER = "13800000008"
}

/**
 * Runs the main looper until done() holds, while the network threads answer.
 */
fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * A fresh server, a session, and the seed user of this mobile logged in the way the app's login
 * screen does it (code from the server's log). Returns the role.
 */
fun loginAs(mobile: String): String {
    TestServer.fresh()
    val main = MainViewModel()
    main.getUniqid()
    waitFor { main.unionIdResponse.value == true && MemoryStorage.INSTANCE.uniqid.isNotEmpty() }
    val login = MemberLoginVM()
    login.sendCode(mobile)
    waitFor { login.sendCodeResponse.value != null }
    login.login(mobile, TestServer.server.lastCode(mobile)!!)
    waitFor { login.loginResponse.value != null }
    return login.loginResponse.value!!
}

/** The first shown view under root whose text is exactly text. */
fun View.findText(text: String): TextView? {
    if (this is TextView && this.text.toString() == text && isShown) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
}

/** Clicks the view showing text, or its nearest clickable parent (a list row, a menu cell). */
fun View.clickText(text: String) {
    var view: View = findText(text) ?: error("no \"$text\" shown")
    while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The activity the app started last, created and resumed as Android would. */
fun nextActivity(): Activity {
    val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ?: error("no activity started")
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}
