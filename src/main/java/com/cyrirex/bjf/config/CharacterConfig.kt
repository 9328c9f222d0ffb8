/*
 * Turns a comma-separated feature string into styled text for display. Each feature gets a text
 * colour and a background colour from a fixed three-pair palette, chosen in turn by position, and
 * features are separated by plain double spaces.
 */
package com.cyrirex.bjf.config

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan

import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R

/**
 * 功能描述：房源特色配置
 */
object CharacterConfig {
    /**
     * Pairs are (text colour, background colour); lazy so resources are read on first use, not
     * when the object loads.
     */
    val colors by lazy {
        listOf(
            UiUtils.getColor(R.color.text_green) to UiUtils.getColor(R.color.text_bg_green),
            UiUtils.getColor(R.color.text_yellow) to UiUtils.getColor(R.color.text_bg_yellow),
            UiUtils.getColor(R.color.text_blue) to UiUtils.getColor(R.color.text_bg_blue)

        )
    }

    fun createSpan(hoursecharacter:String) : Spanned {
        val characterList = hoursecharacter.split(",")

        val spannedString = SpannableStringBuilder()
        if (characterList.isEmpty()) {
            spannedString.append(hoursecharacter)
            spannedString.setSpan(
                ForegroundColorSpan(colors[0].first),
                0,
                spannedString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannedString.setSpan(
                BackgroundColorSpan(colors[0].second),
                0,
                spannedString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            // Colour pairs cycle by index: for "a,b,c,d", a is green, b yellow, c blue, and d
            // green again because 3 % 3 = 0.
            characterList.forEachIndexed { index, s ->
                spannedString.append(s)
                // After appending s, its span runs from length minus s.length to length, so only
                // that word is coloured.
                spannedString.setSpan(
                    ForegroundColorSpan(colors[index % colors.size].first),
                    spannedString.length - s.length,
                    spannedString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannedString.setSpan(
                    BackgroundColorSpan(colors[index % colors.size].second),
                    spannedString.length - s.length,
                    spannedString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The two spaces come after the spans are set and fall outside their exclusive
                // bounds, so they stay uncoloured; they follow every entry, including the last.
                spannedString.append("  ")
            }
        }
        // Returns an immutable copy, so callers cannot change the builder's spans.
        return SpannedString.valueOf(spannedString)
    }

}
