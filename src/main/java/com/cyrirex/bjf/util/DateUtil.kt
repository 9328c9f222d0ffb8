/*
 * Converts between Date and text with SimpleDateFormat in Locale.CHINA; getCurrentDate pairs the
 * live Date with its slash-pattern string, which parseDate can read back at minute precision.
 */
package com.cyrirex.bjf.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    val YMDHM_FORMAT = "yyyy-MM-dd HH:mm"
    val SERVER_YMDHM_FORMAT = "yyyy/MM/dd HH:mm"

    /**
     * @Description 获取当前时间
     */
    fun getCurrentDate():  kotlin.Pair<Date, String>{
        val currentTime = Date()
        val dateString = toDateString(currentTime, SERVER_YMDHM_FORMAT)
        return currentTime to dateString
    }

    /**
     * @Description 时间转字符串
     */
    fun toDateString(date: Date, format: String): String {
        val sdf = SimpleDateFormat(format, Locale.CHINA)
        return sdf.format(date)
    }

    /**
     * @Description 字符串转时间
     */
    fun parseDate(time: String): Date {
        val sdf = SimpleDateFormat(SERVER_YMDHM_FORMAT, Locale.CHINA)
        // Text that does not match the slash pattern, such as a dash-pattern string, makes parse
        // throw ParseException.
        return sdf.parse(time)!!
    }
}
