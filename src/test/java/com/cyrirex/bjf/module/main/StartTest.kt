/*
 * Covers the first launch from the splash screen through the privacy dialog, on a server reset by
 * TestServer.fresh(). Agreeing starts MainActivity, which must then load its house list and leave
 * a 32-character uniqid in MemoryStorage. Declining finishes the splash without starting anything.
 * The answer outlives the activity, so a second launch on the same server shows no dialog and
 * moves on by timer alone.
 */
package com.cyrirex.bjf.module.main

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.launch
import com.cyrirex.bjf.module.home.SplashActivity
import com.cyrirex.bjf.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherEndsOnMainActivityWithHousesListed() {
        TestServer.fresh()
        val splash = launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        // first run: the privacy dialog; agreeing opens MainActivity
        waitFor { splash.supportFragmentManager.findFragmentByTag("share")?.view != null }
        splash.supportFragmentManager.findFragmentByTag("share")!!.requireView()
            .findViewById<TextView>(R.id.dialog_common_right_button).performClick()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // Robolectric only records started activities, so MainActivity is launched by hand with
        // the recorded intent.
        val main = launch(MainActivity::class.java, next)
        val houses = main.findViewById<RecyclerView>(R.id.recycler_home)
        waitFor { (houses.adapter?.itemCount ?: 0) > 2 }
        assertEquals(32, MemoryStorage.INSTANCE.uniqid.length)
    }

    @Test
    fun decliningClosesTheAppAndLaterRunsSkipTheDialog() {
        TestServer.fresh()
        val first = launch(SplashActivity::class.java)
        first.supportFragmentManager.findFragmentByTag("share")!!.requireView()
            .findViewById<TextView>(R.id.dialog_common_left_button).performClick()
        assertTrue(first.isFinishing)
        assertNull(shadowOf(first).nextStartedActivity)

        val later = launch(SplashActivity::class.java)
        assertNull(later.supportFragmentManager.findFragmentByTag("share"))
        // Nothing has started after 1500 ms, and MainActivity has started by 2500 ms, so the
        // splash delay lies between the two.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(later).nextStartedActivity)
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
    }
}
