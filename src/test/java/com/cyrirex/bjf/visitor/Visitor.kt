package com.cyrirex.bjf.visitor

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.clickText
import com.cyrirex.bjf.findText
import com.cyrirex.bjf.launch
import com.cyrirex.bjf.module.house.HouseDetailActivity
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A fresh server (unless fresh is false) and a visitor (logged out) on MainActivity, once the home list has come. */
fun visitorOnMain(fresh: Boolean = true): MainActivity {
    if (fresh) TestServer.fresh()
    val main = launch(MainActivity::class.java)
    waitFor { (main.findViewById<RecyclerView>(R.id.recycler_home).adapter?.itemCount ?: 0) > 2 }
    return main
}

/** Taps this tab of MainActivity's bottom bar; gives the screen. */
fun MainActivity.tab(title: String): View = window.decorView.also { findViewById<View>(R.id.tab_main).clickText(title) }

/** Taps this house on the home list and waits for its detail. */
fun MainActivity.openHouse(name: String): HouseDetailActivity {
    window.decorView.clickText(name)
    return (nextActivity() as HouseDetailActivity).also { d -> waitFor { d.findViewById<TextView>(R.id.tv_house_name).text == name } }
}

/** Each text is shown somewhere under this view (waiting a little for the network and layout). */
fun View.assertShows(vararg texts: String) {
    runCatching { waitFor(3000) { texts.all { findText(it) != null } } }
    texts.forEach { assertNotNull("\"$it\" is not shown", findText(it)) }
}

/** The app's last started screen is this one, and gives its start intent. */
fun assertStarted(type: Class<*>): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also {
    assertEquals(type.name, it?.component?.className)
}
