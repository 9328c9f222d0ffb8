/*
 * Signs outgoing OkHttp GET and POST requests. An interceptor skips any URL that matches a
 * configured regex. Otherwise it creates a per-request helper that holds a random nonce, an
 * offset-adjusted timestamp, the app id and a key derived from that id. The helper builds a string
 * of parameters sorted case-insensitively as name=value pairs joined by &, appends the key, and
 * takes its MD5 as the signature. Depending on the body type, it then adds noncestr, timestamp,
 * appId and signature to the query string, the form fields, the multipart parts or the JSON text.
 * JSON bodies are first flattened recursively into dotted names, and each signing input and
 * signature is collected for optional logging.
 */
package com.selmemex.module_base.network.base

import android.util.Log
import com.selmemex.module_base.network.util.EncryptUtil
import com.selmemex.module_base.network.util.GsonUtil
import com.selmemex.module_base.network.util.UrlUtil
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.math.BigDecimal
import java.nio.charset.Charset
import java.util.HashMap
import java.security.SecureRandom
import java.util.TreeMap
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * Derives the signing key from the app id: it takes the MD5 string of the id and keeps the
 * characters at indices 7 through 22, which is 16 characters. A digest string shorter than 23
 * characters would make substring throw.
 */
private fun getAppKey(appId: String): String {
    val MD5AppId = EncryptUtil.encryptMD5ToString(appId)
    val appKey = MD5AppId.substring(7, 23)

    return appKey
}

class BaseHttpParamsSignAuthInterceptor (private val callback: HttpParamsSignAuthCallBack) : BaseInterceptor() {

    /**
     * Supplies the per-app inputs that signing needs. It extends Callback, whose isOutputLog and
     * generateLogTag are used for logging in intercept.
     */
    interface HttpParamsSignAuthCallBack : Callback {

        public val appId : String

        /**
         * Milliseconds subtracted from the device clock to form the signed timestamp. For example,
         * a clock reading of 1000 with an offset of 200 yields 800.
         */
        public val timeOffset : Long

        /**
         * Regex patterns checked against the URL string. A pattern must match the whole URL, not
         * just part of it, to exempt the request from signing.
         */
        public val paramsSignAuthFilterList: List<String>

    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        //检查拦截
        var httpUrl = request.url().toString()
        var isNeedParamsSignAuth: Boolean = true

        // Blank patterns are skipped, and the first full match stops the scan. With an empty list,
        // every request is signed.
        if (!callback.paramsSignAuthFilterList.isEmpty() && httpUrl.length > 0) {
            for (filter: String in callback.paramsSignAuthFilterList) {
                if (filter.length > 0) {
                    var regexFilter = Regex(filter)
                    if (regexFilter.matches(httpUrl)) {
                        isNeedParamsSignAuth = false
                        break
                    }
                }
            }
        }

        //给参数加签名
        if (isNeedParamsSignAuth) {
            // A new helper is made per request, so each signed request gets its own nonce and
            // timestamp. These are read once in the helper's init and reused in both the signing
            // string and the added fields.
            val helper = ParamsSignAuthHelper(request, callback)

            // Only POST and GET are rewritten. Other methods go on with the original request,
            // though the helper's log line with method and URL is still written.
            when(request.method()) {
                "POST" -> request = helper.addSignParamsPost(request)
                "GET" -> request = helper.addSignParamsGet(request)
            }

            if (callback.isOutputLog()) {
                Log.i(callback.generateLogTag(), helper.getLoggerContent())
            }
        }

        return chain.proceed(request)
    }

    /******************************************* Helper ***********************************************/
    private val KEY_NONCESTR = "noncestr"
    private val KEY_TIMESTAMP ="timestamp"
    private val KEY_APPID = "appId"
    private val KEY_SIGNATURE = "signature"
    /**
     * Holds one request's signing values. As an inner class it reads the outer key names and calls
     * the outer generateSignature, parseJsonObject and isJson.
     */
    inner class ParamsSignAuthHelper(request: Request,  callback: HttpParamsSignAuthCallBack) {

        var noncestr : String
        var timestamp : Long
        var appId : String
        var appKey : String

        /**
         * Collects the method and decoded URL, then each signing string and its signature, for the
         * log written in intercept.
         */
        var loggerBuffer: StringBuffer = StringBuffer()

        init {
            var method = request.method()
            var url = request.url().toString()

            loggerBuffer.append(method + " " + UrlUtil.urlDecode(url))

            // The nonce length is 16 plus a value from 0 to 16, so 16 to 32 characters.
            this.noncestr = getRandomString(SecureRandom().nextInt(16+1)+16)
            this.timestamp = System.currentTimeMillis() - callback.timeOffset
            this.appId = callback.appId
            this.appKey = getAppKey(callback.appId)
        }

        fun getLoggerContent(): String{
            return loggerBuffer.toString()
        }

        //添加签名
        fun addSignParamsGet(request: Request): Request{
            val builder = request.url().newBuilder()
            val httpUrl = builder.build()
            // The names are copied into a mutable set so appId and signature can be dropped from
            // the signed names. Any existing noncestr or timestamp names stay in the set but are
            // signed with this helper's values.
            val nameSet = httpUrl.queryParameterNames().toMutableSet()

            //去重
            if (nameSet.contains(KEY_APPID)) {
                nameSet.remove(KEY_APPID)
            }
            if (nameSet.contains(KEY_SIGNATURE)) {
                nameSet.remove(KEY_SIGNATURE)
            }

            //排序(字符串递增排序-字典序排序)
            var sortedNameSet = sortedSetOf<String>({ s1, s2 -> s1.toLowerCase().compareTo(s2.toLowerCase()) })
            sortedNameSet.add(KEY_NONCESTR)
            sortedNameSet.add(KEY_TIMESTAMP)
            sortedNameSet.addAll(nameSet)

            //生成第一种签名参数
            val sbParams: StringBuffer = StringBuffer()
            for (name in sortedNameSet) {
                if (name.length > 0) {
                    var value = ""
                    if (name == KEY_NONCESTR) {
                        value = this.noncestr
                    }else if (name == KEY_TIMESTAMP) {
                        value = this.timestamp.toString()
                    }else {
                        // Only the first value of a repeated parameter is signed, URL-encoded. The
                        // names themselves are used as they are.
                        val valuesList = httpUrl.queryParameterValues(name)
                        if (valuesList.isNotEmpty()) {
                            value = valuesList.get(0)
                            value = UrlUtil.urlEncode(value!!)
                        }
                    }

                    //拼接规则: 参数之间用&做分割
                    if (sbParams.length > 0) {
                        sbParams.append( "&")
                    }

                    sbParams.append(name)
                    sbParams.append("=")
                    sbParams.append(value)
                }
            }

            loggerBuffer.append("\nbefore signature: " + sbParams)

            //生成第一次加密串
            var firstMd5 = sbParams.toString()

            //签名计算
            val signature = generateSignature(firstMd5, this.appKey)
            loggerBuffer.append("\nafter signature: " + signature)

            //在增加一些字段来构造最终URL!
            val lastUrl: HttpUrl = httpUrl.newBuilder()
                    .addQueryParameter(KEY_NONCESTR, this.noncestr)
                    .addQueryParameter(KEY_TIMESTAMP, this.timestamp.toString())
                    .addQueryParameter(KEY_APPID, this.appId)
                    .addQueryParameter(KEY_SIGNATURE, signature)
                    .build()

            return request.newBuilder().url(lastUrl).build()!!
        }

        /**
         * Chooses the signing scheme by body type. A missing body is treated as an empty form, so
         * the result is a form with only the four signing fields.
         */
        fun addSignParamsPost(request: Request): Request {
            val requestBody = request.body()
            loggerBuffer.append("\naddPostParams...requestBody=" + requestBody)

            //请求体是空的
            if (requestBody == null) {
                return addSignParamsFormBody(request, FormBody.Builder().build())
            }

            //请求体是FormBody,表单提交(application/x-www-form-urlencoded)
            if (requestBody is FormBody) {
                return addSignParamsFormBody(request, requestBody)
            }

            //请求体是MultipartBody,表单提交（multipart/form）,为了传参的同时传文件！
            if (requestBody is MultipartBody) {
                return addSignParamsMultipartBody(request, requestBody)
            }

            //请求体为其他,一般是JSON(application/json)或者其他文本
            return addSignParamsText(request, requestBody)
        }

        private fun addSignParamsFormBody(request: Request, formBody: FormBody): Request {
            //第一重遍历，首先拷贝一份老的form请求体的表单参数，剔除已经存在的同名字段!
            val newFormBodyBuilder = FormBody.Builder()
            var size = formBody.size()
            var i: Int = 0
            while (i < size) {
                //自己的key后面再补上
                val originName = formBody.encodedName(i)
                // The four signing names are dropped from the copy so they are added exactly once,
                // with this helper's values.
                if (originName == KEY_NONCESTR || originName == KEY_TIMESTAMP || originName == KEY_APPID || originName == KEY_SIGNATURE) {
                    i++
                    continue
                }

                newFormBodyBuilder.addEncoded(originName, formBody.encodedValue(i))
                i++
            }

            //继续补充签名相关字段!
            newFormBodyBuilder
                    .addEncoded(KEY_NONCESTR, this.noncestr)
                    .addEncoded(KEY_TIMESTAMP, this.timestamp.toString())
            val newFormBody = newFormBodyBuilder.build()

            //第二重遍历，生成加密串!需要对value先decode
            val bodyMap: MutableMap<String, String> = HashMap()
            var sortedNameSet  = sortedSetOf<String>({ s1, s2 -> s1.toLowerCase().compareTo(s2.toLowerCase()) })
            size = newFormBody.size()
            var i1 = 0
            while (i1 < size) {
                sortedNameSet.add(newFormBody.encodedName(i1))

                var key = newFormBody.encodedName(i1)
                var value = newFormBody.encodedValue(i1)
                bodyMap.put(key, UrlUtil.urlDecode(value))

                i1++
            }

            //生成第一种签名参数
            val sbParams: StringBuffer = StringBuffer()
            for (name in sortedNameSet) {
                val value = bodyMap[name] ?: continue

                //拼接规则(参数之间用&分割)
                if (sbParams.length > 0) {
                    sbParams.append("&")
                }
                sbParams.append(name)
                sbParams.append("=")
                if (value.length > 0) {
                    // Each decoded value is trimmed of leading and trailing characters up to the
                    // space, then encoded again before joining. An empty value gives just name=,
                    // as in a=&b=2.
                    sbParams.append(UrlUtil.urlEncode(value.trim { it <= ' ' }))
                }
            }

            loggerBuffer.append("\nbefore signature: " + sbParams)

            //生成第一次加密串
            var firstMd5 = sbParams.toString()

            //签名计算
            val signature = generateSignature(firstMd5, this.appKey)
            loggerBuffer.append("\nafter signature: " + signature)

            //在增加一些字段来构造最终Post请求Form请求体
            val lastFormBody = newFormBodyBuilder
                    .addEncoded(KEY_APPID, this.appId)
                    .addEncoded(KEY_SIGNATURE, signature)
                    .build()

            //使用新的FormBody来构建Post请求
            return request.newBuilder().post(lastFormBody).build()!!
        }

        private fun addSignParamsMultipartBody(request: Request, multipartBody: MultipartBody): Request {
            //拷贝一份并补充签名相关字段!
            val newMultipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)

            //拷贝一份原始的body-part
            var size = multipartBody.size()
            // Parts are copied unchanged, including any already named like the signing fields. The
            // new body is always of type form-data.
            for (i in 0..size-1) {
                newMultipartBodyBuilder.addPart(multipartBody.part(i))
            }

            //补充一些签名字段
            newMultipartBodyBuilder.addPart(MultipartBody.Part.createFormData(KEY_NONCESTR, this.noncestr))
            newMultipartBodyBuilder.addPart(MultipartBody.Part.createFormData(KEY_TIMESTAMP, this.timestamp.toString()))

            //生成加密串，只包含签名相关字段
            val bodyMap: MutableMap<String, String> = HashMap()
            var sortedNameSet  = sortedSetOf<String>({ s1, s2 -> s1.toLowerCase().compareTo(s2.toLowerCase()) })
            sortedNameSet.add(KEY_NONCESTR)
            sortedNameSet.add(KEY_TIMESTAMP)
            bodyMap.put(KEY_NONCESTR, this.noncestr)
            bodyMap.put(KEY_TIMESTAMP, this.timestamp.toString())

            var sbParams = StringBuffer()
            for (name in sortedNameSet) {
                val value = bodyMap.get(name) ?: continue

                //拼接规则(参数之间用&分割)
                if (sbParams.length > 0) {
                    sbParams.append("&")
                }
                sbParams.append(name)
                sbParams.append("=")
                if (value.length > 0) {
                    sbParams.append(value.trim { it <= ' ' })
                }
            }

            loggerBuffer.append("\nbefore signature: " + sbParams)

            //生成第一次加密串
            var firstMd5 = sbParams.toString()

            //签名计算
            val signature = generateSignature(firstMd5, this.appKey)
            loggerBuffer.append("\nafter signature: " + signature)

            //在增加一些字段来构造最终Post请求Form请求体
            val lastMultipartBody = newMultipartBodyBuilder
                .addPart(MultipartBody.Part.createFormData(KEY_APPID, this.appId))
                .addPart(MultipartBody.Part.createFormData(KEY_SIGNATURE, signature))
                .build()

            //使用新的MultipartBody来构建Post请求的请求体
            return request.newBuilder().post(lastMultipartBody).build()!!
        }

        private fun addSignParamsText(request: Request, requestBody: RequestBody): Request {
            val builder = request.newBuilder()
            val buffer = Buffer()
            // Writes the whole body into a buffer to get its text, read as UTF-8. The body is then
            // rebuilt below rather than passed on.
            requestBody.writeTo(buffer)

            val bodyText = buffer.readString(Charset.forName("UTF-8"))

            //生成签名串！！
            var sbParams = StringBuffer()
            if (bodyText.length > 0) {
                //判断是否为json对象-传参方式{}
                if (isJson(bodyText)) {
                    val jsonElement = GsonUtil.gsonInstance.fromJson(bodyText, JsonElement::class.java)
                    val jsonObject: JsonObject = jsonElement.asJsonObject

                    //第一重遍历-把原始参数放到map中
                    val nameList: MutableList<String> = ArrayList()
                    val bodyMap  = HashMap<String, JsonElement>()
                    for (entry in jsonObject.entrySet()) {
                        // Existing signing fields in the JSON are left out of the signed data,
                        // then noncestr and timestamp are added as strings. The order of this
                        // object does not matter, because parseJsonObject sorts the names.
                        if (entry.key == KEY_NONCESTR || entry.key == KEY_TIMESTAMP || entry.key == KEY_APPID || entry.key == KEY_SIGNATURE) {
                            continue
                        }

                        nameList.add(entry.key)
                        bodyMap.put(entry.key, entry.value)
                    }

                    //补充签名相关字段
                    nameList.add(KEY_NONCESTR)
                    nameList.add(KEY_TIMESTAMP)

                    val newJsonObject = JsonObject()
                    for (name in nameList) {
                        if (KEY_NONCESTR == name) {
                            newJsonObject.add(KEY_NONCESTR, JsonPrimitive(this.noncestr))
                        }else if (KEY_TIMESTAMP == name) {
                            newJsonObject.add(KEY_TIMESTAMP, JsonPrimitive(this.timestamp.toString()))
                        }else {
                            newJsonObject.add(name, bodyMap.get(name))
                        }
                    }

                    sbParams = parseJsonObject(newJsonObject, "")
                }else{
                    // Non-JSON text is signed with only the nonce and timestamp, as in
                    // noncestr=abc&timestamp=1000.
                    sbParams.append(KEY_NONCESTR + "=" + this.noncestr + "&" + KEY_TIMESTAMP + "=" + this.timestamp)
                }
            }else{
                // An empty body is signed the same way but still goes on to the JSON rebuild
                // below.
                sbParams.append(KEY_NONCESTR + "=" + this.noncestr + "&" + KEY_TIMESTAMP + "=" + this.timestamp)
            }

            loggerBuffer.append("\nbefore signature: " + sbParams)

            //生成第一次加密串
            var firstMd5 = sbParams.toString()

            //签名计算
            val signature = generateSignature(firstMd5, this.appKey)
            loggerBuffer.append("\nafter signature: " + signature)

            //重新构造requestBody来控制签名参数
            val jsonText = bodyText.trim()
            // Plain text keeps its body and original content type. Its signing fields go into the
            // query string, as in the GET path.
            if (jsonText.length > 0 && !isJson(jsonText)) {
                // Any other text is sent unchanged, with the signature fields in the URL.
                return builder.url(request.url().newBuilder()
                        .addQueryParameter(KEY_NONCESTR, this.noncestr)
                        .addQueryParameter(KEY_TIMESTAMP, this.timestamp.toString())
                        .addQueryParameter(KEY_APPID, this.appId)
                        .addQueryParameter(KEY_SIGNATURE, signature)
                        .build()).build()
            }
            // An empty body, {} or braces around only whitespace start a fresh object. Otherwise
            // the closing brace is cut and a comma added, so {"a":1} becomes {"a":1, before the
            // four fields are appended.
            var tmpText = "{"
            if (jsonText.removeSurrounding("{", "}").isNotBlank()) {
                tmpText = jsonText.substring(0, jsonText.length - 1)
                tmpText += ","
            }

            // Any original signing keys stay in the text ahead of the appended ones. The timestamp
            // is written here as a JSON number, while the signed copy held it as a string, which
            // flattens to the same digits.
            val newBodyText = tmpText + "\"" + KEY_NONCESTR + "\":\"" + this.noncestr + "\",\"" + KEY_TIMESTAMP + "\":" + this.timestamp.toString() + ",\"" + KEY_APPID + "\":\"" + this.appId + "\",\"" + KEY_SIGNATURE + "\":\"" + signature + "\"}"

            // The rebuilt body is always sent as POST with the content type application/json;
            // charset=utf-8, whatever type the original had.
            return builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), newBodyText)).build()
        }
    }

    /******************************************* Method ***********************************************/
    private fun parseJsonObject(jsonObject: JsonObject, preText: String): StringBuffer {
        // Flattens an object into sorted name=value pairs joined by &, prefixing nested names with
        // their parent path. For example, {"b":{"c":1},"a":null} gives a= and then the encoded
        // pair for b.c with value 1.
        val sb = StringBuffer()
        // Keys are ordered ignoring case. Keys that differ only in case compare equal, so the
        // later one replaces the earlier in the map.
        val nameMap: MutableMap<String, JsonElement> = TreeMap<String, JsonElement>({ s1, s2 -> s1.toLowerCase().compareTo(s2.toLowerCase()) })
        for ((key, value) in jsonObject.entrySet()) {
            nameMap.put(key, value)
        }

        for ((key, value) in nameMap) {
            when {
                // A null value adds name= with the path written as it is, not URL-encoded as
                // primitive names are.
                value.isJsonNull -> {
                    if (sb.length > 0) {
                        sb.append("&")
                    }
                    sb.append(preText)
                    if (preText.length > 0) {
                        sb.append(".")
                    }
                    sb.append(key)
                    sb.append("=")
                }
                value.isJsonObject -> {
                    val tmpJsonObject = value.asJsonObject
                    // Empty objects and arrays add nothing to the string, not even their name.
                    if (tmpJsonObject.size() == 0) {
                        continue
                    }
                    if (sb.length > 0) {
                        sb.append("&")
                    }

                    val prefix = generatePrefix(preText, key)
                    sb.append(parseJsonObject(tmpJsonObject, prefix))
                }
                value.isJsonArray -> {
                    val tmpJsonArray = value.asJsonArray
                    if (tmpJsonArray.size() == 0) {
                        continue
                    }
                    if (sb.length > 0) {
                        sb.append("&")
                    }

                    val prefix = generatePrefix(preText, key)
                    sb.append(parseJsonArray(value.asJsonArray, prefix))
                }
                value.isJsonPrimitive -> {
                    if (sb.length > 0) {
                        sb.append("&")
                    }

                    val tmpJsonPrimitive = value.asJsonPrimitive
                    val prefix = generatePrefix(preText, key)
                    sb.append(parseJsonPrimitive(tmpJsonPrimitive, prefix))
                }
            }
        }
        return sb
    }

    private fun parseJsonPrimitive(jsonPrimitive: JsonPrimitive, preText: String): String {
        // Numbers are normalized so equal values sign the same: 1.50 becomes 1.5, and 100 stays
        // 100 rather than 1E+2. Strings and booleans use their text.
        var value = if (jsonPrimitive.isNumber) {
            BigDecimal(jsonPrimitive.asNumber!!.toString()).stripTrailingZeros().toPlainString()
        } else {
            jsonPrimitive.asString
        }

        // Both name and value are URL-encoded. Then any plus sign, asterisk or %7E in the result
        // is rewritten to %20, %2A or a tilde.
        var finalPreText = UrlUtil.urlEncode(preText).replace("+", "%20").replace("*", "%2A").replace("%7E", "~")
        var finalValue = UrlUtil.urlEncode(value).replace("+", "%20").replace("*", "%2A").replace("%7E", "~")

        return finalPreText + "=" + finalValue
    }

    private fun parseJsonArray(jsonArray: JsonArray, preText: String): String {
        val sb = StringBuffer()
        // Indices become string keys ordered as text, so with eleven elements index 10 sorts
        // between 1 and 2. Every element is written under the array's own path without its index,
        // so [1,2] under tags gives two pairs both named tags.
        val nameMap = TreeMap<String, JsonElement>({ s1, s2 -> s1.toLowerCase().compareTo(s2.toLowerCase()) })
        var i = 0
        for (value in jsonArray) {
            nameMap.put(i.toString(), value)
            i++
        }

        for (it in nameMap) {
            val value = it.value
            when {
                value.isJsonNull -> {
                    if (sb.length > 0) {
                        sb.append("&")
                    }
                    sb.append(preText)
                    sb.append("=")
                }
                value.isJsonObject -> {
                    if (sb.length > 0) {
                        sb.append("&")
                    }
                    sb.append(parseJsonObject(value.asJsonObject, preText))
                }
                value.isJsonArray -> {
                    if (sb.length > 0) {
                        sb.append("&")
                    }
                    sb.append(parseJsonArray(value.asJsonArray, preText))
                }
                value.isJsonPrimitive -> {
                    if (sb.length > 0) {
                        sb.append("&")
                    }
                    sb.append(parseJsonPrimitive(value.asJsonPrimitive, preText))
                }
            }
        }

        return sb.toString()
    }

    /******************************************* 工具方法 ***********************************************/
    private fun generatePrefix(preText: String, key: String): String {
        if (preText.length == 0) {
            return key
        }else{
            return preText + "." + key
        }
    }

    /**
     * md5加密，生成sign 字符串
     */
    private fun generateSignature(params: String, appKey: String): String {
        // The key is appended directly to the joined parameters, with no separator, before
        // hashing.
        return EncryptUtil.encryptMD5ToString(params + appKey)
    }

    private fun getRandomString(length: Int): String {
        val base = "abcdefghijklmnopqrstuvwxyz0123456789"
        val random = SecureRandom()
        val sb = StringBuffer()
        for (i in 0 until length) {
            // The bound is the alphabet size, so each of the 36 letters and digits can be picked.
            val number = random.nextInt(base.length)
            sb.append(base[number])
        }
        return sb.toString()
    }

    private fun isJson(text: String): Boolean {
        if (text.isEmpty()) {
            return false
        }

        // Only leading and trailing characters up to the space are trimmed, and then just the
        // first and last characters are checked. The text inside is not validated.
        val jsonText = text.trim { it <= ' ' }
        return jsonText.startsWith("{") && jsonText.endsWith("}")
    }
}
