/*
 * Logs each OkHttp request and its response as one formatted text block, but only when the
 * callback's isOutputLog returns true. intercept builds the request part (method, URL, protocol,
 * headers rendered as indented JSON, and a body preview) before calling proceed, then appends
 * status, elapsed time, response headers and body. Helper checks decide which bodies are shown:
 * encoded ones are omitted, and text is URL-decoded or JSON-formatted. DefaultLogger then splits
 * the finished text into Log.i lines under the callback's tag.
 */
package com.selmemex.module_base.network.base

import android.text.TextUtils
import android.util.Log

import java.io.EOFException
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Protocol
import okhttp3.Response

import okio.Buffer

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * With the default DefaultCallback nothing is logged, since its isOutputLog falls back to the
 * interface default of false; pass a callback returning true to enable output.
 */
class BaseHttpLoggerInterceptor @JvmOverloads constructor(private val callback: BaseInterceptor.Callback = DefaultCallback()) : BaseInterceptor() {

    class DefaultCallback : Callback {
        override fun isOutputLog(): Boolean {
            return super.isOutputLog()
        }

        override fun generateLogTag(): String {
            return "Default-HttpLogger"
        }
    }

    /**
     * The logger checks isOutputLog again before writing, so the callback gets a second chance to
     * suppress the finished block.
     */
    private val logger: ILogger = DefaultLogger(callback)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        //不需要输出日志时，直接执行请求
        if (!callback.isOutputLog()) return chain.proceed(request)
        val sbRequest = StringBuffer()
        sbRequest.append("--------------------" + javaClass.getSimpleName() + "--------------------")
        val connection = chain.connection()
        val requestBody = request.body()
        // When the chain carries no connection, HTTP/1.1 is printed as the protocol instead.
        sbRequest.append(
                "\n" + "--> " + request.method() + ' ' + request.url() + ' ' + if (connection != null) connection.protocol() else Protocol.HTTP_1_1)

        if (requestBody != null) {
            sbRequest.append(" (" + requestBody.contentLength() + "-byte body)")
            if (requestBody.contentType() != null) {
                sbRequest.append("\n" + "Content-Type: " + requestBody.contentType()!!)
            }
            // A length of -1 means the size is unknown, so this line is left out.
            if (requestBody.contentLength() != -1L) {
                sbRequest.append("\n" + "Content-Length: " + requestBody.contentLength())
            }
        }

        sbRequest.append("\n" + "--> Request Header:")

        //请求头部处理
        val headers = request.headers()
        val tmpReqHeader = StringBuffer()
        var isReqHeaderFirst = true
        tmpReqHeader.append("{")
        var i = 0
        val count = headers.size()
        while (i < count) {
            val name = headers.name(i)
            val value = headers.value(i)
            if ("Content-Type".equals(name) || "Content-Length".equals(name)) {
                // Skip headers that were logged above.
            } else {
                // The flag puts a comma before every entry except the first.
                if (isReqHeaderFirst) {
                    isReqHeaderFirst = false
                } else {
                    tmpReqHeader.append(",")
                }
                tmpReqHeader.append("\n\"${name}\":\"${value}\"")
            }
            i++
        }
        tmpReqHeader.append("}")
        val headerStuff = tmpReqHeader.toString()
        sbRequest.append("\n" + jsonFormat(headerStuff))

        //请求Body处理
        if (requestBody == null) {
            sbRequest.append("\n" + "--> END " + request.method())
        } else {
            val requestHeaders = request.headers()

            // A Content-Encoding other than identity means the bytes are not shown, so only the
            // END line is written.
            if (isBodyEncoded(requestHeaders)) {
                sbRequest.append("\n" + "--> END " + request.method() + " (encoded body omitted)")
            } else {
                sbRequest.append("\n" + "--> Request Body:")

                if (requestBody is MultipartBody) {
                    sbRequest.append("\n" + requestBody.part(0).headers())
                } else {
                    // The body is written into a local Buffer, and the reads below consume only
                    // that buffer.
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    // Bodies passing the plaintext check are URL-decoded; others go through
                    // jsonFormat, which leaves non-JSON text as it is.
                    if (isPlaintext(buffer)) {
                        // Plaintext bodies are URL-decoded so form fields are readable, and '+'
                        // turns into a space. Text that is not URL-encoded is logged as it is.
                        val reqBodyText = buffer.readString(Charset.forName("UTF-8"))
                        sbRequest.append("\n" + try { URLDecoder.decode(reqBodyText, "UTF-8") } catch (e: IllegalArgumentException) { reqBodyText })
                    } else {
                        val reqBodyText = buffer.readString(Charset.forName("UTF-8"))
                        sbRequest.append("\n" + jsonFormat(reqBodyText))
                    }
                }
                sbRequest.append("\n" + "--> Request END")
            }
        }

        //打印响应结果
        val sbResponse = StringBuffer()
        // Timing covers only chain.proceed, so the logging work above is not counted.
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            sbResponse.append("\n" + "<-- HTTP FAILED: " + e)
            logger.log(sbRequest.toString() + sbResponse.toString())
            throw e
        }

        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        //响应返回,response
        val responseBody = response.body()

        sbResponse.append("\n" + "<-- " + response.code() + ' ' + response.message() + "  (" + tookMs + "ms)")
        sbResponse.append("\n-->Response Header:{")

        //响应头部处理
        val responseHeaders = response.headers()
        val tmpRespHeader = StringBuffer()
        var isRespFirst = true
        tmpRespHeader.append("{")
        i = 0
        val responseSize = responseHeaders.size()
        while (i < responseSize) {
            val name = responseHeaders.name(i)
            val value = responseHeaders.value(i)
            if ("Content-Type".equals(name) || "Content-Length".equals(name)) {
                // Skip Content-Type and Content-Length headers.
            } else {
                if (isRespFirst) {
                    isRespFirst = false
                } else {
                    tmpRespHeader.append(",")
                }
                tmpRespHeader.append("\n\"${name}\":\"${value}\"")
            }
            i++
        }
        tmpRespHeader.append("}")
        val respHeaderText = tmpRespHeader.toString()
        sbResponse.append("\n" + jsonFormat(respHeaderText))

        //响应Body处理
        if (!hasResponseBody(response)) {
            sbResponse.append("\n" + "<-- END HTTP")
        } else {
            val responseBodyHeaders = response.headers()

            if (isBodyEncoded(responseBodyHeaders)) {
                sbResponse.append("\n" + "<-- END HTTP (encoded body omitted)")
            } else {
                val source = responseBody!!.source()
                source.request(Long.MAX_VALUE) // Buffer the entire body.
                val responseBuffer = source.buffer()

                // Only an explicit zero length skips the text; a body of unknown length reports -1
                // and is still printed.
                if (responseBody.contentLength() != 0L) {
                    sbResponse.append("\n")
                    sbResponse.append("\n" + "<-- " + "Response Body: \n")
                    // Reading from a clone leaves the buffered bytes in place, so the caller can
                    // still consume the body after logging.
                    val responseText = responseBuffer.clone().readString(Charset.forName("UTF-8"))
                    // isJson only checks matching outer brackets; jsonFormat falls back to the raw
                    // text when parsing fails.
                    if (isJson(responseText)) {
                        sbResponse.append("\n" + jsonFormat(responseText))
                    } else {
                        sbResponse.append("\n$responseText")
                    }
                }
                // The size is that of the whole body, since request(Long.MAX_VALUE) buffered it
                // all.
                sbResponse.append("\n" + "<-- END HTTP (" + responseBuffer.size() + "-byte body)")
            }
        }
        sbResponse.append("\n" + "====================" + javaClass.getSimpleName() + "====================")
        logger.log(sbRequest.toString() + "\n" + sbResponse.toString())
        return response
    }

    /**
     * HEAD responses never count as having a body; any code other than 1xx, 204 and 304 does;
     * those codes count only with a positive numeric Content-Length or chunked Transfer-Encoding.
     * For example, 204 with Content-Length 0 and no Transfer-Encoding yields false.
     */
    private fun hasResponseBody(response: Response): Boolean {
        //请求方式：HEAD ；
        if ("HEAD" == response.request().method()) return false
        val respCode = response.code()
        //信息响应（100–199）  ，响应状态码：204 和 304；
        return if (respCode !in 100..199 && respCode != 204 && respCode != 304) {
            true
        } else {//chunked 编码响应
            val contentLengthStr = response.headers().get("Content-Length")
            if (contentLengthStr != null && contentLengthStr.isNotEmpty() && TextUtils.isDigitsOnly(contentLengthStr) && 0 < contentLengthStr.toDouble()) {
                true
            } else "chunked".equals(response.header("Transfer-Encoding"), ignoreCase = true)
        }
    }

    private fun isBodyEncoded(headers: Headers): Boolean {
        val contentEncoding = headers.get("Content-Encoding")
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    /**
     * Samples at most the first 64 bytes and 16 code points; any control character other than
     * whitespace marks the body as not plaintext. A UTF-8 sequence cut off at the 64-byte limit
     * raises EOFException, which also yields false.
     */
    private fun isPlaintext(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            val byteCount = if (buffer.size() < 64) buffer.size() else 64L
            buffer.copyTo(prefix, 0, byteCount)
            repeat(16) {
                if (prefix.exhausted()) {
                    // Once the prefix is used up, each remaining iteration returns here without
                    // reading.
                    return@repeat
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false
        }
    }

    private fun isJson(text: String?): Boolean {
        return if (text == null || text.isEmpty()) false else {
            val t = text.trim()
            if ((t.startsWith("{") && t.endsWith("}")) || (t.startsWith("[") && t.endsWith("]"))) {
                true
            } else false
        }
    }

    /**
     * Re-indents object or array text with two spaces; anything else, or text that fails to parse,
     * comes back exactly as given, untrimmed.
     */
    private fun jsonFormat(jsonData: String): String {
        try {
            val jsonText = jsonData.trim()
            return if (jsonText.startsWith("{")) {
                JSONObject(jsonText).toString(2)
            } else if (jsonText.startsWith("[")) {
                JSONArray(jsonText).toString(2)
            } else jsonData
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonData
    }

    private class DefaultLogger
    constructor(private val callback: BaseInterceptor.Callback) : ILogger {
        private val tag: String = callback.generateLogTag()

        // Synchronized so concurrent calls on this logger do not interleave their lines.
        @Synchronized
        override fun log(msg: String) {
            //不需要输出日志时，直接返回
            if (!callback.isOutputLog()) return
            val bytes = msg.toByteArray()
            val length = bytes.size
            // Chunks are measured in bytes and end between characters, and each line inside a
            // chunk goes out as its own Log.i entry.
            var i = 0
            while (i < length) {
                var count = Math.min(length - i, ILogger.CHUNK_SIZE)
                // A byte with top bits 10 (byte and 0xC0 equals 0x80) continues a UTF-8 character,
                // so the end moves back onto a lead byte; e.g. if the byte at i+4000 is 0xA9,
                // count drops to 3999 or less.
                while (i + count < length && (bytes[i + count].toInt() and 0xC0) == 0x80) count--
                val chunk = String(bytes, i, count)
                i += count
                // Splitting on the platform line separator and dropping trailing empty pieces
                // means a final newline produces no empty Log.i call.
                chunk.split(System.getProperty("line.separator").toRegex())
                        .dropLastWhile({ it.isEmpty() })
                        .forEach({ Log.i(tag, it) })
            }
        }
    }
}
