/*
 * Formats text for display: numeric strings gain thousands separators and phone numbers get their
 * middle digits masked.
 */
package com.selmemex.module_base.util

import java.text.DecimalFormat

object FormatUtil {

    /**
     * 将Decimal类型数据格式化 3位进1，分隔
     */
    fun formatDecimal(value: String): String {
        // For example "1234567.891" becomes "1,234,567.89" with the default locale's separators;
        // text that is not a number is returned as is.
        val decimalFormat = DecimalFormat("#,###.##")
        val valueDouble = value.toDoubleOrNull()
        if (valueDouble != null) {
            return decimalFormat.format(valueDouble)
        }
        return value
    }

    /**
     * 手机号码脱敏
     */
    fun formatPhone(phone: String): String {
        var phone = phone
        try {
            val regex = Regex("(\\d{3})\\d{4}(\\d{4})")
            // Each run of eleven digits keeps its first three and last four, so 12345678901
            // becomes 123****8901.
            phone = regex.replace(phone, "$1****$2")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return phone
    }
}
