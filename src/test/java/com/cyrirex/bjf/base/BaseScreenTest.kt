/*
 * Checks two things shared by screens, with PrivacyActivity as host: a TitleView built in code has
 * the layout's look, and asking for the retry dialog twice shows only one.
 */
package com.cyrirex.bjf.base

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyrirex.bjf.R
import com.cyrirex.bjf.launch
import com.cyrirex.bjf.module.login.PrivacyActivity
import com.selmemex.module_base.widget.TitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What the base library's screens and title bar do for every screen. */
@RunWith(RobolectricTestRunner::class)
class BaseScreenTest {

    @Test
    fun titleBuiltInCodeLooksAsTheLayoutDoes() {
        val screen = launch(PrivacyActivity::class.java)
        // Built in code from the activity, with no layout inflating it.
        val title = TitleView(screen)
        val center = title.findViewById<TextView>(R.id.title_center)
        assertEquals(View.VISIBLE, title.findViewById<View>(R.id.title_left).visibility)
        assertNotNull(title.findViewById<ImageView>(R.id.title_left_icon).drawable)
        assertFalse(center.paint.isFakeBoldText)
        // 18 sp in pixels, which is 18 times the scaled density.
        assertEquals(18 * screen.resources.displayMetrics.scaledDensity, center.textSize)
        assertEquals(ContextCompat.getColor(screen, R.color.text_black), center.currentTextColor)
        assertEquals(View.VISIBLE, title.findViewById<View>(R.id.title_underline).visibility)
    }

    @Test
    fun retryDialogIsShownOnceForTwoFailures() {
        val screen = launch(PrivacyActivity::class.java)
        // Asks for the retry dialog twice, draining the main looper after each call so the first
        // fragment is already added when the second call comes. Only one fragment tagged "retry"
        // may result.
        repeat(2) {
            screen.showRetryDialog {}
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, screen.supportFragmentManager.fragments.count { it.tag == "retry" })
    }
}
