package com.cyrirex.bjf.aliupload

import com.cyrirex.bjf.config.ImageUrlConfig
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException

/**
 * Uploads a picked image to the image store at ImageUrlConfig.MEDIA_URL and returns the relative
 * path it is kept under, which ImageUrlConfig.fixImageUrl turns back into a URL. Synchronous:
 * callers run it inside Rx map, on an io thread (subscribeOn).
 */
object UploadHelper {
    private val client by lazy { OkHttpClient() }

    fun uploadImage(localPath: String): String {
        val file = File(localPath)
        val url = HttpUrl.get(ImageUrlConfig.MEDIA_URL).newBuilder()
            .addPathSegment("upload").addQueryParameter("name", file.name).build()
        val request = Request.Builder().url(url)
            .post(RequestBody.create(MediaType.get("application/octet-stream"), file)).build()
        client.newCall(request).execute().use { response ->
            val path = response.body()?.string()?.trim().orEmpty()
            if (!response.isSuccessful || path.isEmpty()) throw IOException("upload of ${file.name} failed: ${response.code()}")
            return path
        }
    }
}
