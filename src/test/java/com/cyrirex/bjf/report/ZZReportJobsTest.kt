/*
 * Files ZZ reports with photos as the assistant and the consultant. addPhotos puts picked images
 * into the grids, and the grids are read back through ChooseImageAdapter. The assistant's path
 * ends in an add-order dialog that carries the customer and house into AddOrderActivity. The
 * consultant's path submits once with a failed upload, then again, and downloads the stored photos
 * to compare them with the files. Image files live in a TemporaryFolder, and each file has its own
 * bytes, so a mix-up between the grids would show.
 */
package com.cyrirex.bjf.report

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.failedUpload
import com.cyrirex.bjf.module.assistant.AddOrderActivity
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.lastToast
import com.cyrirex.bjf.type
import com.cyrirex.bjf.waitFor
import com.cyrirex.bjf.text
import com.cyrirex.bjf.open
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The qualification (ZZ) form with its photos, for the assistant and the consultant. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp") // the whole Mine menu and house list in sight
class ZZReportJobsTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so file names can
     * repeat across tests.
     */
    @get:Rule
    val dir = TemporaryFolder()

    @Test
    fun assistantFilesWithPhotosThenAddsAnOrderForIt() {
        val mine = mineTab(Users.ASSISTANT)
        val form = mine.open("填写报备").open("自置报备") as FragmentActivity
        // The form opens with a default counselor and house, and the picks below replace both with
        // row 1.
        waitFor { form.text(R.id.tv_counselor) == "周顾问" && form.text(R.id.tv_house_name) == "滨江花园" }
        form.pick(R.id.tv_house_name, 1)
        form.pick(R.id.tv_counselor, 1)
        form.type(R.id.et_customer_name, "邓先生")
        form.type(R.id.et_customer_phone, "13912345678")
        form.type(R.id.et_wish_type, "改善三房")
        form.addPhotos(R.id.cy_paper_report, image(dir.root, "paper1.png"), image(dir.root, "paper2.png"))
        form.addPhotos(R.id.cy_group_photo, image(dir.root, "group.png"))
        form.tap(R.id.btn_submit)

        // Submitting opens the add_order dialog instead of closing the form, so the test waits for
        // the dialog's view.
        waitFor { form.supportFragmentManager.findFragmentByTag("add_order")?.view != null }
        val offer = form.supportFragmentManager.findFragmentByTag("add_order")!!.requireView()
        assertEquals("是否添加订单?", offer.findViewById<TextView>(R.id.dialog_common_content).text.toString())
        offer.findViewById<View>(R.id.dialog_common_right_button).performClick()
        val order = nextActivity()
        // Agreeing opens the order screen and finishes the form in the same step.
        assertTrue(order is AddOrderActivity && form.isFinishing)
        waitFor { order.text(R.id.tv_customer_name) == "邓先生" }
        // The order carries the house picked at row 1, not the form's default.
        assertEquals("翠湖雅苑", order.text(R.id.tv_house_name))

        val detail = mine.open("已确认").open("邓先生")
        detail.waitShown("吴顾问")
        // Two paper photos and one group photo were added, and the detail shows them in the same
        // two grids.
        assertEquals(listOf(2, 1), listOf(R.id.cy_paper_report, R.id.cy_group_photo).map {
            (detail.findViewById<RecyclerView>(it).adapter as ChooseImageAdapter).images.size })
    }

    @Test
    fun consultantFilesWithATagAndHisPhotosAreServedBack() {
        val mine = mineTab(Users.CONSULTANT)
        val form = mine.open("填写报备").open("自置报备")
        // For the consultant, the counselor field is titled as a customer tag and the actual-time
        // field is hidden.
        assertEquals("客户标签*", form.text(R.id.tv_counselor_title))
        assertFalse(form.findViewById<View>(R.id.tv_actual_time).isShown)
        form.waitShown("滨江花园")
        form.pick(R.id.tv_counselor, 2)
        form.type(R.id.et_customer_name, "谢女士")
        form.type(R.id.et_customer_phone, "13912345678")
        val paper = image(dir.root, "paper.png")
        val group = image(dir.root, "group.png")
        form.addPhotos(R.id.cy_paper_report, paper)
        form.addPhotos(R.id.cy_group_photo, group)
        // a failed upload keeps the photos for the next try
        failedUpload { form.tap(R.id.btn_submit) }
        // After the failed upload, each grid still holds its one photo at its local path, ready to
        // be sent again.
        assertEquals(listOf(paper.path, group.path), listOf(R.id.cy_paper_report, R.id.cy_group_photo).map {
            (form.findViewById<RecyclerView>(it).adapter as ChooseImageAdapter).images.single().showPath })
        form.tap(R.id.btn_submit)
        waitFor { form.isFinishing }
        assertEquals("提交成功", lastToast())

        val detail = mine.open("我的报备").open("谢女士")
        detail.waitShown("B")
        val client = OkHttpClient()
        // Each showPath now holds a server URL, and each download must match the bytes of the file
        // put into that grid.
        listOf(R.id.cy_paper_report to paper, R.id.cy_group_photo to group).forEach { (grid, file) ->
            val shown = (detail.findViewById<RecyclerView>(grid).adapter as ChooseImageAdapter).images.single().showPath
            client.newCall(Request.Builder().url(shown).build()).execute().use { assertArrayEquals(file.readBytes(), it.body()!!.bytes()) }
        }
    }

    @Test
    fun aReportWithoutPaperFormOrTagIsRefused() {
        val form = mineTab(Users.CONSULTANT).open("填写报备").open("自置报备")
        form.type(R.id.et_customer_name, "谢女士")
        form.type(R.id.et_customer_phone, "13912345678")
        form.tap(R.id.btn_submit)
        // The paper photo is checked first; at the second submit the group photo is still missing,
        // yet the refusal is for the tag.
        assertEquals("请上传纸质报备单", lastToast())
        form.addPhotos(R.id.cy_paper_report, image(dir.root, "paper.png"))
        form.tap(R.id.btn_submit)
        assertEquals("请选择客户标签", lastToast())
        // Neither refusal closes the form.
        assertFalse(form.isFinishing)
    }
}
