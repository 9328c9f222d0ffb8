/*
 * Converts image paths between the media store's full URLs and bare relative paths, checks whether
 * a path is remote, and joins picked images' upload paths. MEDIA_URL is a getter, so the system
 * property is read again on every use.
 */
package com.cyrirex.bjf.config

import android.text.TextUtils

import com.cyrirex.bjf.module.assistant.bean.PickImage

import java.util.regex.Pattern

object ImageUrlConfig {
    /** The image store's address; the setting bjf.media_url points it elsewhere. UploadHelper uploads there too. */
    val MEDIA_URL: String get() = System.getProperty("bjf.media_url") ?: "https://media.example/"

    /**
     * 修正图片url 戴补充信息
     */
    fun fixImageUrl(url:String):String {
        // For "a/b.jpg" this gives MEDIA_URL + "a/b.jpg?x-oss-process=style/resize_1000".
        return "$MEDIA_URL$url?x-oss-process=style/resize_1000"
    }

    fun delHttp(url:String):String {
        return if (url.startsWith(MEDIA_URL)) {
            // Pattern.quote makes MEDIA_URL match literally; group 1 is the path before '?'. A URL
            // with no '?' does not match and is returned unchanged.
            val regix = Pattern.quote(MEDIA_URL) + "(\\S+)\\?.*"
            val pattern = Pattern.compile(regix)
            val matcher = pattern.matcher(url)
            if (matcher.find()) matcher.group(1) else url
        } else url
    }

    /**
     * 判断图片实在网络还是本地
     */
    fun isHttp(path:String):Boolean {
        // The "http" prefix test already covers "https"; empty paths count as local.
        return if (TextUtils.isEmpty(path)) false
        else path.startsWith("http") || path.startsWith("https") || path.startsWith("/http")|| path.startsWith("/https")
    }

    /**
     * Joins uploadPath values with commas; an empty list gives "".
     */
    fun listToString(images: ArrayList<PickImage>): String {
        return images.iterator().run {
            if (!hasNext()) ""
            else StringBuilder().apply {
                this.append(next().uploadPath)
                while (hasNext()) {
                    append(',')
                    this.append(next().uploadPath)
                }
            }.toString()
        }
    }
}
