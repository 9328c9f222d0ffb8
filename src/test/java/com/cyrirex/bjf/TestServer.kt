package com.cyrirex.bjf

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import io.reactivex.Observable
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.module.login.MemberLoginVM
import com.cyrirex.bjf.module.main.MainViewModel
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.util.SpUtil
import com.selmemex.module_base.widget.tablayout.SlidingTabLayout
import com.selmemex.module_base.widget.wheelview.view.WheelView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/**
 * The server stand-in, with the app's settings pointed at it before the app first calls it.
 * fresh() starts a new one from the seed, so a test sees no other test's reports and orders, and
 * clears what the app's singletons kept from an earlier test in this JVM (settings, session).
 */
object TestServer {
    private var current: StubServer? = null

    val server: StubServer
        get() = current ?: fresh()

    fun fresh(): StubServer {
        SpUtil.getInstance().clearAll()
        MemoryStorage.INSTANCE.uniqid = ""
        current?.stop()
        return StubServer.start().also {
            current = it
            System.setProperty("bjf.base_url", it.baseUrl)
            System.setProperty("bjf.media_url", it.mediaUrl)
            HouseApiLoader.clearRetrofitMap()
        }
    }

    /** fresh(), from the seed as change leaves it: for a case the seed has not. */
    fun freshWith(change: (MutableMap<String, Any?>) -> Unit): StubServer {
        val seed = listOf("stubs/server/seed.json", "../stubs/server/seed.json").map(::File).first { it.isFile }
        @Suppress("UNCHECKED_CAST")
        val data = Gson().fromJson(seed.readText(), Map::class.java) as MutableMap<String, Any?>
        change(data)
        val copy = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(Gson().toJson(data)) }
        System.setProperty("stub.seed", copy.path)
        try {
            return fresh()
        } finally {
            System.clearProperty("stub.seed")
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
 * A fresh server (unless fresh is false), a session, and the seed user of this mobile logged in the
 * way the app's login screen does it (code from the server's log). Returns the role.
 */
fun loginAs(mobile: String, fresh: Boolean = true): String {
    if (fresh) TestServer.fresh()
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

/**
 * Taps with an image store that takes the uploads and never answers: the tap comes back at once,
 * the uploads waiting on another thread. Then the store goes away, the uploads fail, and this waits
 * for the failure's toast before pointing the app back at the stand-in's store.
 */
fun failedUpload(tap: () -> Unit) {
    val store = System.getProperty("bjf.media_url")
    val toasts = ShadowToast.shownToastCount()
    ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use {
        System.setProperty("bjf.media_url", "http://127.0.0.1:${it.localPort}/media/")
        val start = System.currentTimeMillis()
        tap()
        check(System.currentTimeMillis() - start < 5000) { "the tap waited for the uploads" }
    }
    waitFor { ShadowToast.shownToastCount() > toasts }
    System.setProperty("bjf.media_url", store)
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

/** Taps what shows this text once it shows; the screen that opens. */
fun Activity.open(text: String): Activity {
    waitFor { window.decorView.findText(text) != null }
    window.decorView.clickText(text)
    return nextActivity()
}

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** Types the keyword into the search field under this view and presses the keyboard's search key. */
fun View.search(keyword: String) = findViewById<EditText>(R.id.ed_search).run {
    setText(keyword)
    onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps tab i of the screen's tab bar and returns the page's view. */
fun Activity.page(pager: Int, i: Int): View {
    findViewById<SlidingTabLayout>(R.id.tab_layout).getTitleView(i).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return (findViewById<ViewPager>(pager).adapter as FragmentPagerAdapter).getItem(i).requireView()
}

/** The view of the dialog fragment shown under this tag. */
fun Activity.dialog(tag: String): View {
    val fragments = (this as FragmentActivity).supportFragmentManager
    waitFor { fragments.findFragmentByTag(tag)?.view?.isShown == true }
    return fragments.findFragmentByTag(tag)!!.requireView()
}

/** The value a call of the app's API gives (to read what the server holds). */
fun <T : Any> Observable<T>.await(): T {
    var result: T? = null
    subscribe { result = it }
    waitFor { result != null }
    return result!!
}

/** The rows a list's adapter holds. */
fun RecyclerView.items(): List<*> = (adapter as BaseQuickAdapter<*, *>).data

/** The activity the app started last, created and resumed as Android would. */
fun nextActivity(): Activity {
    val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ?: error("no activity started")
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return launch(type, intent)
}

/** The screens the running test built, for TestApplication to close when the test ends. */
private val opened = mutableListOf<ActivityController<*>>()

/** This screen, created and resumed as Android would. */
fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

/**
 * The app as the tests run it (robolectric.properties names it). Robolectric ends each test with
 * onTerminate: the screens the test built are closed there, so no window of theirs (and no
 * keyboard listener ImmersionBar set on it) lays out while Robolectric sets up the next test.
 */
class TestApplication : MyApplication() {
    override fun onTerminate() {
        opened.asReversed().forEach { it.close() }
        opened.clear()
        super.onTerminate()
    }
}

/** The text of the toast shown last (the app's own toasts carry it in their custom view). */
fun lastToast(): String? = ShadowToast.getLatestToast()?.let {
    it.view?.findViewById<TextView>(R.id.toast_tv)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
}

/** In the picker dialog shown last, drags each wheel (first wheel first) to these rows and taps 确定. */
fun pick(vararg rows: Int) {
    val dialog = ShadowDialog.getLatestDialog()
    rows.forEachIndexed { i, row -> dialog.findViewById<WheelView>(listOf(R.id.options1, R.id.options2, R.id.options3)[i]).dragTo(row) }
    dialog.findViewById<View>(R.id.tv_confirm).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun WheelView.dragTo(row: Int) {
    measure(0, 0)
    val y = 1000f - (row - currentItem) * measuredHeight / 5f
    val t = SystemClock.uptimeMillis()
    // down, a slow drag, a pause (no fling), up; then let the wheel settle on the row
    listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_MOVE to 50L, MotionEvent.ACTION_MOVE to 1000L, MotionEvent.ACTION_UP to 1050L).forEach { (action, at) ->
        MotionEvent.obtain(t, t + at, action, 0f, if (at == 0L) 1000f else y, 0).also { onTouchEvent(it) }.recycle()
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    repeat(3) { computeScroll() }
}
