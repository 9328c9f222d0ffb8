/*
 * Adds Kotlin extensions for Android views and strings. They cover a text-change callback that
 * reports only the final text, trimmed text reads, number formatting, phone masking and visibility
 * toggles. They also include a click throttle that stores its last click time and delay in each
 * view's own tags, so every view is gated on its own.
 */
package com.selmemex.module_base.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selmemex.module_base.R
import java.text.DecimalFormat

inline fun EditText.afterTextChanged(
    crossinline afterTextChanged: (String) -> Unit
) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null editable reaches the callback as the string "null", because Kotlin's nullable
            // toString returns that.
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    })
}

fun EditText.content(): String = text.toString().trim()

fun TextView.content(): String = text.toString().trim()


private var <T : View> T.triggerLastTime: Long
    get() {
        // With no tag stored the last time is 0, so the first click on a view always passes the
        // delay check.
        return if (getTag(R.id.triggerLastTime) != null) getTag(R.id.triggerLastTime) as Long else 0
    }
    set(value) {
        setTag(R.id.triggerLastTime, value)
    }
private var <T : View> T.triggerDelay: Long
    get() = if (getTag(R.id.triggerDelay) != null) getTag(R.id.triggerDelay) as Long else -1
    set(value) {
        setTag(R.id.triggerDelay, value)
    }
/** The same with the default delay, for a click handler passed as an object. */
fun <T : View> T.clickWithTrigger(block: (T) -> Unit) = clickWithTrigger(600, block)

/**
 * The delay tag is written before the listener is set, and a later call replaces both.
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    triggerDelay = time
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }
}
private fun <T : View> T.clickEnable(): Boolean {
    var flag = false
    val currentClickTime = System.currentTimeMillis()
    // Example: with delay 600 and last click at 1000, a click at 1400 gives 400 < 600 and is
    // rejected.
    if (currentClickTime - triggerLastTime >= triggerDelay) {
        flag = true
    }
    // The time is stored for rejected clicks too, so each tap restarts the window. A tap at 1900
    // after 1400 gives 500 and is rejected again.
    triggerLastTime = currentClickTime
    return flag
}

fun String.formatDecimal(value: String): String {
    // The pattern groups thousands and keeps at most two fraction digits, so "1234.567" becomes
    // "1,234.57".
    val decimalFormat = DecimalFormat("#,###.##")
    var double: Number? = value.toDoubleOrNull()
    // Unparseable or empty input falls back to 0 and prints "0".
    double = double ?: 0
    return decimalFormat.format(double)
}

fun View.setPhoneName(textView: TextView, phone: String) {
    var realPhone = ""
    // Shorter numbers leave the text empty. "13812345678" shows as "138****5678", keeping the
    // first 3 and last 4 characters.
    if (phone.isNotEmpty() && phone.length >= 7) {
        val first = phone.substring(0, 3)
        val last = phone.substring(phone.length - 4, phone.length)
        realPhone = "$first****$last"
    }
    textView.text = realPhone
}


fun View.setVisible(visible: Boolean) {
    // GONE also frees the view's layout space, unlike the INVISIBLE used by setInvisible.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun TextView.isNullOrEmpty(): Boolean = text.isNullOrEmpty()
