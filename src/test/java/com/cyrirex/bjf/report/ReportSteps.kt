package com.cyrirex.bjf.report

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.clickText
import com.cyrirex.bjf.dragTo
import com.cyrirex.bjf.findText
import com.cyrirex.bjf.launch
import com.cyrirex.bjf.loginAs
import com.cyrirex.bjf.module.assistant.NewReportActivity
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.pick
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.waitFor
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.selmemex.module_base.widget.wheelview.view.WheelView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

// Steps the report tests take as a user: the Mine tab, the forms' pickers and photo grids.

val Activity.root: View get() = window.decorView

/** The seed user of this mobile logged in on a fresh server, MainActivity on its Mine tab. */
fun mineTab(mobile: String): MainActivity {
    loginAs(mobile)
    val main = launch(MainActivity::class.java)
    main.root.clickText("我的")
    return main
}

/** Waits until this screen shows the text. */
fun Activity.waitShown(text: String) = waitFor { root.findText(text) != null }

/** Taps the view, waiting out the app's 600 ms guard against double taps. */
fun Activity.tap(id: Int) {
    Thread.sleep(650)
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the option field and picks this row. */
fun Activity.pick(field: Int, row: Int) {
    tap(field)
    pick(row)
}

/** Taps the time field, turns its hour and minute wheels and confirms. */
fun Activity.pickTime(field: Int, hour: Int, minute: Int) {
    tap(field)
    val picker = ShadowDialog.getLatestDialog()
    picker.findViewById<WheelView>(R.id.hour).dragTo(hour)
    picker.findViewById<WheelView>(R.id.min).dragTo(minute)
    picker.findViewById<View>(R.id.tv_confirm).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Adds these image files to the photo grid the way PictureSelector hands back its picks. */
fun Activity.addPhotos(grid: Int, vararg files: File) {
    Thread.sleep(850) // PictureSelector opens at most once in 800 ms
    findViewById<RecyclerView>(grid).clickText("添加图片")
    val gallery = shadowOf(this).nextStartedActivityForResult
    val picked = files.map { LocalMedia().apply { path = it.path; compressPath = it.path; isCompressed = true } }
    shadowOf(this).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked))
    shadowOf(Looper.getMainLooper()).idle() // the picked photos are laid out before the next tap
}

/** A small PNG image in dir. */
fun image(dir: File, name: String): File = File(dir, name).apply {
    writeBytes(java.util.Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="))
    appendText(name) // each file its own bytes
}

/** The assistant (same server) sees a pending report for this customer under today's new reports. */
fun assistantSeesNew(customer: String) {
    loginAs(Users.ASSISTANT, fresh = false)
    launch(NewReportActivity::class.java).waitShown(customer)
}
