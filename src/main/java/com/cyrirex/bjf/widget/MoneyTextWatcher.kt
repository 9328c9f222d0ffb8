package com.cyrirex.bjf.widget

import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps editText an amount of money as it is typed: at most two decimals, "0" before a leading
 * point, no leading zeros. Subclasses say what to do after each change.
 */
abstract class MoneyTextWatcher(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val text = s?.toString() ?: return
        var money = text
        val point = money.indexOf('.')
        if (point >= 0 && money.length - point - 1 > 2) money = money.substring(0, point + 3)
        if (money.startsWith(".")) money = "0$money"
        if (money.length > 1 && money.startsWith("0") && money[1] != '.') money = money.substring(1)
        if (money != text) {
            editText.setText(money)
            editText.setSelection(money.length)
        }
    }
}
