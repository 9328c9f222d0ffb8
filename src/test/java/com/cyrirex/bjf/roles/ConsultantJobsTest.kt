/*
 * Tests the consultant's screens from the Mine tab. Reports filed and returned through the shared
 * helpers are checked in several places: in 我的报备 with paging, in 退回报备 with the reason, in keyword
 * search, and in 报备完善. In 报备完善 a confirmed report is given a tag and an intention, after which it
 * moves from the first tab to the second.
 */
package com.cyrirex.bjf.roles

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.findText
import com.cyrirex.bjf.lastToast
import com.cyrirex.bjf.pick
import com.cyrirex.bjf.waitFor
import com.cyrirex.bjf.text
import com.cyrirex.bjf.open
import com.cyrirex.bjf.items
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The property consultant's jobs (role "6"), each started from the Mine tab against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class ConsultantJobsTest {

    @Before
    fun server() {
        TestServer.fresh()
    }

    @Test
    fun myReportsPagedAndReturnedReportsEachOpenTheDetail() {
        // This files 21 reports, of which only 客户0 is returned. 我的报备 still lists all 21, with 20
        // on the first page.
        val ids = fileAs(Users.CONSULTANT, *Array(21) { "客户$it" })
        returnReport(ids[0], "客户未到场")
        val main = mine(Users.CONSULTANT)
        val all = main.open("我的报备")
        assertEquals("我的报备", all.text(R.id.title_center))
        val rows = all.findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { rows.items().size == 20 }
        // 客户20 is opened before paging, so it has to be among the first 20 rows.
        val detail = rows.open("客户20")
        waitFor { detail.text(R.id.tv_customer_name) == "客户20" }
        assertEquals("滨江花园", detail.text(R.id.tv_house_name))
        rows.scrollBy(0, 100000)
        waitFor { rows.items().size == 21 }

        // 退回报备 holds only 客户0, marked 已退回, and its detail shows the reason given to returnReport.
        val returned = main.open("退回报备").findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { returned.findText("客户0") != null }
        assertEquals(1, returned.items().size)
        assertTrue(returned.findText("已退回") != null)
        val back = returned.open("客户0")
        waitFor { back.text(R.id.tv_reject_reason) == "客户未到场" }
        assertTrue(back.findViewById<View>(R.id.tv_reject_reason).isShown)
    }

    @Test
    fun searchesReportsByKeyword() {
        fileAs(Users.CONSULTANT, *Array(21) { "张三$it" }, "李四")
        // The first keyword pages to a 21st row. The second keyword must return 李四 alone, which
        // proves the new search restarted at page 1.
        val found = mine(Users.CONSULTANT).header(R.id.cl_search).searchAfterPaging("张三", "李四")
        val detail = found.open("李四")
        waitFor { detail.text(R.id.tv_customer_name) == "李四" }
        assertEquals(1, found.items().size)
    }

    @Test
    fun completesAConfirmedReportWithTagAndIntentionAndItMovesToCompleted() {
        // Only a confirmed report reaches the to-do tab of 报备完善.
        confirm(fileAs(Users.CONSULTANT, "王五")[0])
        val screen = mine(Users.CONSULTANT).open("报备完善")
        val todo = screen.tab(R.id.vp_perfect_report, 0, R.id.rv_perfect_report)
        val detail = todo.open("王五")
        waitFor { detail.text(R.id.tv_customer_name) == "王五" }
        // The first submit, made without a tag, must be refused with 请选择客户标签 and must leave the
        // screen open.
        detail.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请选择客户标签", lastToast())
        detail.findViewById<View>(R.id.tv_customer_sort).performClick()
        // pick(2) takes the third tag, which the field shows as B.
        pick(2)
        assertEquals("B", detail.text(R.id.tv_customer_sort))
        detail.findViewById<EditText>(R.id.et_wish_type).setText("改善型，看四房")
        Thread.sleep(650) // the button takes no second tap within 600 ms
        detail.findViewById<View>(R.id.btn_submit).performClick()
        waitFor { detail.isFinishing }
        assertEquals("提交成功", lastToast())
        // After the submit, the row must leave the to-do tab and appear in the done tab with the
        // saved tag and intention.
        waitFor { todo.findText("王五") == null }

        val done = screen.tab(R.id.vp_perfect_report, 1, R.id.rv_perfect_report)
        val completed = done.open("王五")
        waitFor { completed.text(R.id.tv_customer_sort) == "B" }
        assertEquals("改善型，看四房", completed.text(R.id.et_wish_type))
    }
}
