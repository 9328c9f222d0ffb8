/*
 * Checks two config helpers against the app's resources under Robolectric: CardBgConfig.provideRes
 * turns a bank code into a card background and logo, and CharacterConfig.createSpan colours each
 * comma-separated word of a string. Expected colours are resolved through the application context,
 * so the checks compare real ARGB values and not resource ids.
 */
package com.cyrirex.bjf.config

import android.graphics.drawable.GradientDrawable
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.cyrirex.bjf.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigTest {

    /**
     * Resolves a colour resource id to its ARGB int through the Robolectric application, because
     * drawables and spans hold resolved colours, not ids.
     */
    private fun color(id: Int) = ContextCompat.getColor(RuntimeEnvironment.getApplication(), id)

    @Test
    fun bankCodeChoosesCardColourAndLogo() {
        // Codes 1, 3, 4 and 5 each have their own logo. Code "9" has no entry of its own, so it is
        // expected to fall back to the red background with the generic card logo.
        val cases = mapOf("1" to (R.color.card_bg_red to R.mipmap.icbc), "3" to (R.color.card_bg_green to R.mipmap.abc),
            "4" to (R.color.card_bg_blue to R.mipmap.ccb), "5" to (R.color.card_bg_red to R.mipmap.cmb),
            "9" to (R.color.card_bg_red to R.mipmap.cardlogo))
        cases.forEach { (bank, expected) ->
            val (background, logo) = CardBgConfig.provideRes(bank)
            assertEquals(bank, expected.second, logo)
            // The background must be a GradientDrawable with a solid colour set, or the cast or
            // the !! fails. The bank code labels whichever case fails.
            assertEquals(bank, color(expected.first), (background as GradientDrawable).color!!.defaultColor)
        }
    }

    @Test
    fun eachCharacterGetsTheNextColourPair() {
        val span = CharacterConfig.createSpan("地铁,学区,江景,低密")
        val words = listOf("地铁", "学区", "江景", "低密")
        // There are four words but only three colour pairs, so the fourth word wraps back to
        // green; this also fixes the rotation order.
        val pairs = listOf(R.color.text_green to R.color.text_bg_green, R.color.text_yellow to R.color.text_bg_yellow,
            R.color.text_blue to R.color.text_bg_blue, R.color.text_green to R.color.text_bg_green)
        words.forEachIndexed { i, word ->
            val at = span.indexOf(word)
            assertEquals(word, color(pairs[i].first), span.getSpans(at, at + 1, ForegroundColorSpan::class.java).single().foregroundColor)
            assertEquals(word, color(pairs[i].second), span.getSpans(at, at + 1, BackgroundColorSpan::class.java).single().backgroundColor)
        }
    }
}
