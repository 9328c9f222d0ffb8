/*
 * Runs the base library's signing and logging interceptors inside a real OkHttp client. The
 * client's last interceptor records the outgoing request and answers with an empty 200, so nothing
 * reaches the network. post() builds that client for each call and returns the captured request,
 * which the tests read back through text(). The signing test checks that a JSON object gains its
 * signing fields while an array and a plain-text body stay as they were. The logging test checks
 * that a body containing a percent sign passes through unchanged.
 */
package com.cyrirex.bjf.network

import com.google.gson.JsonParser
import com.selmemex.module_base.network.base.BaseHttpLoggerInterceptor
import com.selmemex.module_base.network.base.BaseHttpParamsSignAuthInterceptor
import com.selmemex.module_base.network.base.BaseInterceptor
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The base library's request interceptors: what they send on, and that they never fail a request themselves. */
@RunWith(RobolectricTestRunner::class)
class InterceptorTest {

    /**
     * The recording interceptor sets this on each call, and post() reads it right after execute(),
     * so it holds that call's request.
     */
    private var sent: Request? = null

    /** Runs a POST of this body through the interceptor; the request as it would go out. */
    private fun post(interceptor: Interceptor, type: String, body: String): Request {
        // Interceptors run in the order they are added, so the one under test sees the request
        // first and the recorder sees what it sends on.
        val client = OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("text/plain"), "")).build()
        }.build()
        client.newCall(Request.Builder().url("http://127.0.0.1/api/call").post(RequestBody.create(MediaType.get(type), body)).build())
            .execute().close()
        return sent!!
    }

    private fun Request.text() = Buffer().also { body()!!.writeTo(it) }.readUtf8()

    @Test
    fun signingKeepsEveryBodyWellFormed() {
        val sign = BaseHttpParamsSignAuthInterceptor(object : BaseHttpParamsSignAuthInterceptor.HttpParamsSignAuthCallBack {
            override val appId = "app1"
            override val timeOffset = 0L
            override val paramsSignAuthFilterList = emptyList<String>()
        })
        // The body ends with a newline and must still parse as one object after signing.
        val json = JsonParser.parseString(post(sign, "application/json", "{\"name\":\"张三\"}\n").text()).asJsonObject
        assertEquals("张三", json["name"].asString)
        // Gson's JsonObject keeps insertion order, so this checks that the signing fields follow
        // the original field, in exactly this order.
        assertEquals(listOf("name", "noncestr", "timestamp", "appId", "signature"), json.keySet().toList())

        // A JSON array is sent unchanged, so the signing data is expected in the URL query
        // instead.
        val array = post(sign, "application/json", "[1,2]")
        assertEquals("[1,2]", array.text())
        assertEquals("app1", array.url().queryParameter("appId"))
        val text = post(sign, "text/plain", "hello")
        assertEquals("hello", text.text())
        assertEquals("plain", text.body()!!.contentType()!!.subtype())
        assertEquals(32, text.url().queryParameter("signature")!!.length)
    }

    @Test
    fun loggingPassesOnATextBodyThatIsNotUrlEncoded() {
        val logger = BaseHttpLoggerInterceptor(object : BaseInterceptor.Callback {
            override fun isOutputLog() = true
        })
        assertEquals("{\"off\":\"50%\"}", post(logger, "application/json", "{\"off\":\"50%\"}").text())
    }
}
