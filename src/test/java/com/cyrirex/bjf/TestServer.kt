package com.cyrirex.bjf

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The server stand-in, started once, with the app's settings pointed at it before the app first
 * calls it.
 */
object TestServer {
    val server: StubServer by lazy {
        StubServer.start().also {
            System.setProperty("bjf.base_url", it.baseUrl)
            System.setProperty("bjf.media_url", it.mediaUrl)
        }
    }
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
