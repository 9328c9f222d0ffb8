/*
 * Shows an end drawable that works as a clear button. Focus changes and text changes both refresh
 * whether the icon is set, and a release over that end area empties the field.
 */
package com.selmemex.module_base.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.selmemex.module_base.extensions.afterTextChanged

/**
 * A one-line search box: the keyboard offers the search action, and while it has focus and text a
 * clear button shows at its end; a tap on the button empties it.
 */
class ClearEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Sized to 1.2 times the text size; for 14 px text that gives a 16 px square, because toInt
     * drops the fraction.
     */
    private val clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)!!.apply {
        val size = (textSize * 1.2f).toInt()
        setBounds(0, 0, size, size)
    }

    init {
        setSingleLine()
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        afterTextChanged { updateClearIcon() }
        // Runs once at construction so the icon state is right before any text change has fired.
        updateClearIcon()
    }

    private fun updateClearIcon() {
        val d = compoundDrawables
        setCompoundDrawables(d[0], d[1], if (hasFocus() && !text.isNullOrEmpty()) clearIcon else null, d[3])
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The tap zone is the strip from width minus totalPaddingRight to the right edge, which
        // holds the icon.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null && event.x >= width - totalPaddingRight) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
