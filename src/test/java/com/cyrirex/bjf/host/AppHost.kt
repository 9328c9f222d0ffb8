/*
 * Drives the app end to end under Robolectric with native graphics, producing output to look at
 * rather than assertions. It starts a fresh test server, launches the splash screen, accepts the
 * privacy dialog, then walks the main tabs and one house's detail page. Every stop goes through
 * show, which needs a view already laid out at a nonzero size; the waitFor before each show makes
 * sure of that. The steps run in a fixed order because each one acts on the activity that the
 * previous step opened.
 */
package com.cyrirex.bjf.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.clickText
import com.cyrirex.bjf.launch
import com.cyrirex.bjf.module.home.SplashActivity
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.visitor.openHouse
import com.cyrirex.bjf.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's host here: starts the server stand-in, launches the manifest's launcher as Android
 * would, and for each screen it reaches prints the texts of its visible views and saves a
 * screenshot under target/screens. Run with `mvn -q test -Dtest=AppHost` (README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppHost {

    /**
     * Collects non-blank texts depth-first in child order. A hidden view drops its whole subtree,
     * and a view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private fun texts(view: View): List<String> =
        if (!view.isShown) emptyList()
        else if (view is TextView) listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else emptyList()

    private fun show(name: String, root: View) {
        println("== $name: " + texts(root).joinToString(" | "))
        // createBitmap throws on a zero width or height, so root must already be measured and laid
        // out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. mkdirs creates target/screens the first
        // time, and a later run overwrites files with the same name.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.absolutePath}")
    }

    /**
     * The decor view includes the window background and bars, unlike the android.R.id.content view
     * used for the splash shot.
     */
    private fun Activity.root(): View = window.decorView

    @Test
    fun run() {
        println("server stand-in: " + TestServer.fresh().baseUrl)
        val splash = launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        show("1-splash", splash.findViewById(android.R.id.content))
        // The cast fails if the splash screen has not yet added a dialog under the tag "share".
        val privacy = splash.supportFragmentManager.findFragmentByTag("share") as DialogFragment
        // The dialog window gets its size only once the looper has run its layout; a screenshot
        // before that would hit the zero-size case in show.
        waitFor { privacy.dialog?.window?.decorView?.width ?: 0 > 0 }
        show("2-privacy-dialog", privacy.dialog!!.window!!.decorView)
        // The splash screen moves on to MainActivity only after this button is tapped.
        privacy.requireView().findViewById<TextView>(R.id.dialog_common_right_button).performClick()

        val main = nextActivity() as MainActivity
        val houses = main.findViewById<RecyclerView>(R.id.recycler_home)
        // More than two items means the home list has received its server data and is not just
        // showing fixed rows.
        waitFor { (houses.adapter?.itemCount ?: 0) > 2 }
        // Nothing signals when the pictures have finished loading, so the test waits a fixed two
        // seconds of wall-clock time.
        val settled = System.currentTimeMillis() + 2000 // the pictures, loaded by Glide
        waitFor { System.currentTimeMillis() > settled }
        show("3-main-home", main.root())
        val tabs = main.findViewById<View>(R.id.tab_main)
        tabs.clickText("计算器")
        show("4-main-calculator", main.root())
        tabs.clickText("我的")
        show("5-main-mine", main.root())
        tabs.clickText("首页")
        // The test returns to the home tab first because openHouse looks for the house by its
        // title in the home list.
        val house = main.openHouse("滨江花园")
        waitFor { house.findViewById<TextView>(R.id.tv_gethouse).text.isNotEmpty() }
        house.findViewById<View>(R.id.iv_visiable_btn).performClick() // 更多资料
        // Without waiting for the toggle to take effect, the screenshot would show the section
        // still collapsed.
        waitFor { house.findViewById<View>(R.id.tv_gethouse).isShown }
        show("6-house-detail", house.root())
    }
}
