package com.selmemex.module_base.util

object RegexUtils {
    /**
     * A mainland mobile number: 11 digits starting with 1 and a second digit of 3 to 9.
     */
    fun isPhoneRight(phone: String): Boolean = Regex("1[3-9]\\d{9}").matches(phone)
}
