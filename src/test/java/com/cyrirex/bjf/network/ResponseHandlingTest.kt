/*
 * Feeds hand-built responses and exceptions to BaseSubscriber and AnyTypeSubscriber. It records
 * what reaches each success callback and what reaches an IHandleError that appends to handled.
 * JUnit makes a new instance for each test, so handled starts empty every time. A server code that
 * counts as a failure arrives with isHttpError false. A thrown error arrives with isHttpError
 * true, code "-1" and a message chosen by the exception's type. HouseErrorHandler wraps another
 * handler and diverts a non-HTTP 10080 to an ExitEvent on the default EventBus.
 */
package com.cyrirex.bjf.network

import com.cyrirex.bjf.R
import com.selmemex.module_base.config.ExitEvent
import com.google.gson.JsonParseException
import com.selmemex.module_base.network.BaseResponse
import com.selmemex.module_base.network.BaseSubscriber
import com.selmemex.module_base.network.ExceptionWrapper
import com.selmemex.module_base.network.IHandleError
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response
import java.net.UnknownHostException

/**
 * How the two subscribers decide success from the server's code and turn each failure into the
 * message the user sees, and how login expiry is told apart.
 */
@RunWith(RobolectricTestRunner::class)
class ResponseHandlingTest {

    private val handled = mutableListOf<ExceptionWrapper>()
    private val handler = object : IHandleError {
        override fun handleError(wrapper: ExceptionWrapper) {
            handled += wrapper
        }
    }

    /**
     * Expected messages are read from the app's resources rather than written out, so the test
     * keeps matching if their wording changes.
     */
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    private fun httpError(status: Int) =
        HttpException(Response.error<Any>(status, ResponseBody.create(MediaType.get("text/plain"), "")))

    @Test
    fun baseResponseSucceedsOnZeroOr200AndHandsOtherCodesOn() {
        val got = mutableListOf<String>()
        val subscriber = BaseSubscriber<String>(null, { got += it }, handler)
        // Codes 0 and 200 reach the success callback; 500 goes to the handler with the response's
        // own code and message.
        listOf("0" to "a", "200" to "b", "500" to "c").forEach { (c, d) ->
            subscriber.onNext(BaseResponse<String>().apply { code = c; data = d; message = "m$c" })
        }
        assertEquals(listOf("a", "b"), got)
        assertEquals(listOf(ExceptionWrapper("500", "m500", false)), handled)
    }

    @Test
    fun baseResultSucceedsOnlyOn200() {
        val got = mutableListOf<String>()
        val subscriber = AnyTypeSubscriber<BaseResult>(null, { got += it.code }, handler)
        // Unlike BaseSubscriber, this subscriber treats both code 0 and an empty code as failures.
        listOf("200", "0", "").forEach { c -> subscriber.onNext(BaseResult().apply { code = c; message = "m$c" }) }
        assertEquals(listOf("200"), got)
        assertEquals(listOf("0", ""), handled.map { it.errorCode })
        assertTrue(handled.none { it.isHttpError })
    }

    @Test
    fun failuresBecomeTheirMessages() {
        val base = BaseSubscriber<String>(null, {}, handler)
        val any = AnyTypeSubscriber<BaseResult>(null, {}, handler)
        // The 404 and the 500 go to different subscribers, and each status maps to its own
        // resource message.
        base.onError(httpError(404))
        any.onError(httpError(500))
        base.onError(UnknownHostException())
        any.onError(JsonParseException("bad"))
        // An exception of no recognised kind falls back to the fixed text below rather than a
        // resource string.
        base.onError(IllegalStateException())
        assertEquals(
            listOf(
                string(R.string.network_request_message3), string(R.string.network_request_message6),
                string(R.string.network_request_message21), string(R.string.network_request_message12),
                "请求失败，请稍后重试"
            ), handled.map { it.errorMessage })
        assertTrue(handled.all { it.isHttpError && it.errorCode == "-1" })
    }

    class ExitListener {
        var exits = 0

        @Subscribe
        fun onExit(event: ExitEvent) {
            exits++
        }
    }

    @Test
    fun expiredLoginPostsExitInsteadOfHandling() {
        val listener = ExitListener()
        EventBus.getDefault().register(listener)
        try {
            val houseHandler = HouseErrorHandler({ handled += it })
            // A 10080 code that is not an HTTP error posts one ExitEvent and never reaches the
            // wrapped handler.
            houseHandler.handleError(ExceptionWrapper("10080", "", false))
            assertEquals(1, listener.exits)
            assertTrue(handled.isEmpty())
            // The same code flagged as an HTTP error is passed on like any other code, so the exit
            // count stays at 1.
            houseHandler.handleError(ExceptionWrapper("10080", "", true))
            houseHandler.handleError(ExceptionWrapper("201", "no", false))
            assertEquals(1, listener.exits)
            assertEquals(listOf("10080", "201"), handled.map { it.errorCode })
        } finally {
            // Unregistering in finally keeps the listener off the shared default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(listener)
        }
    }
}
