/*
 * Tests the on-site manager's screens. Consultant reports at 滨江花园, and orders the assistant makes
 * from them, are created through the shared helpers. They are then checked in the paged report
 * list, the add form, two search tabs, the on-site staff tabs and the order status tabs. The
 * private search works inside one tab of the search pager and reuses that tab's own list for the
 * results.
 */
package com.cyrirex.bjf.staff

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.clickText
import com.cyrirex.bjf.findText
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.roles.confirm
import com.cyrirex.bjf.roles.fileAs
import com.cyrirex.bjf.roles.header
import com.cyrirex.bjf.roles.mine
import com.cyrirex.bjf.roles.returnReport
import com.cyrirex.bjf.roles.tab
import com.cyrirex.bjf.search
import com.cyrirex.bjf.waitFor
import com.cyrirex.bjf.text
import com.cyrirex.bjf.open
import com.cyrirex.bjf.roles.open
import com.cyrirex.bjf.items
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The on-site manager's jobs (role "8", 郑经理 at 滨江花园), each started from the Mine tab against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class ManagerJobsTest {

    @Before
    fun server() {
        TestServer.fresh()
    }

    @Test
    fun reportsPagedEachOpeningItsDetailAndAddOpensTheForm() {
        // The 21 reports page as 20, then 21. A second far scroll to the end comes before 客户0 is
        // opened.
        fileAs(Users.CONSULTANT, *Array(21) { "客户$it" })
        val list = mine(Users.MANAGER).open("报备列表")
        val rows = list.findViewById<RecyclerView>(R.id.cy_reports)
        waitFor { rows.items().size == 20 }
        rows.scrollBy(0, 100000)
        waitFor { rows.items().size == 21 }
        rows.scrollBy(0, 100000)
        val detail = rows.open("客户0")
        waitFor { detail.text(R.id.tv_customer_name) == "客户0" }
        assertEquals("滨江花园", detail.text(R.id.tv_house_name))

        // The add button opens the report form with the manager's house already filled in.
        list.findViewById<View>(R.id.tv_add_report).performClick()
        val form = nextActivity()
        assertEquals("填写报备", form.text(R.id.title_center))
        waitFor { form.text(R.id.tv_house_name) == "滨江花园" }
    }

    @Test
    fun searchesReportsAndOrdersInTwoTabsAndAnOrderOpensItsDetail() {
        // Only 搜索甲 is confirmed and ordered, so the report search for 搜索 finds one of the two
        // reports and the order search finds one order.
        val ids = fileAs(Users.CONSULTANT, "搜索甲", "其他乙")
        confirm(ids[0])
        order(ids[0])
        val search = mine(Users.MANAGER).header(R.id.cl_search)
        val reports = search.tab(R.id.vp_search, 0).search("搜索")
        waitFor { reports.findText("搜索甲") != null }
        assertEquals(1, reports.items().size)
        val report = reports.open("搜索甲")
        waitFor { report.text(R.id.tv_customer_name) == "搜索甲" }

        val orders = search.tab(R.id.vp_search, 1).search("搜索甲")
        waitFor { orders.findText("搜索甲") != null }
        assertEquals(1, orders.items().size)
        val detail = orders.open("搜索甲")
        waitFor { detail.text(R.id.tv_customer_name) == "搜索甲" }
        // The address joins the building 3, unit 1 and room 1201 that order() passes.
        assertEquals("3栋1单元1201室", detail.text(R.id.tv_house_address))
    }

    @Test
    fun onSiteStaffInTwoTabsWithTheirReportCounts() {
        // Of the three reports, one is confirmed and one returned. The assistant tab counts 2 for
        // 陈助理, and the consultant tab counts 1 for 周顾问, the consultant named by confirm.
        val ids = fileAs(Users.CONSULTANT, "甲", "乙", "丙")
        confirm(ids[0])
        returnReport(ids[1], "客户未到场")
        val staff = mine(Users.MANAGER).open("案场人员")
        val rows = staff.findViewById<RecyclerView>(R.id.cy_managers)
        waitFor { rows.findText("陈助理") != null }
        assertEquals(1, rows.items().size)
        assertEquals("2", rows.findViewById<TextView>(R.id.tv_report_num).text.toString())
        staff.window.decorView.clickText("置业顾问")
        waitFor { rows.findText("周顾问") != null }
        assertEquals(1, rows.items().size)
        assertEquals("1", rows.findViewById<TextView>(R.id.tv_report_num).text.toString())
    }

    @Test
    fun myOrdersByStatusTabsEachOpeningTheOrderDetail() {
        val ids = fileAs(Users.CONSULTANT, "交金客户", "首付客户", "全款客户")
        confirm(*ids.toTypedArray())
        // Statuses "0", "1" and "3" put one order on each of the first three tabs, in that order.
        ids.zip(listOf("0", "1", "3")).forEach { (id, status) -> order(id, status) }
        val orders = mine(Users.MANAGER).open("我的订单")
        for ((i, name) in listOf("交金客户", "首付客户", "全款客户").withIndex()) {
            val rows = orders.tab(R.id.vp_order, i, R.id.rv_order_list)
            waitFor { rows.findText(name) != null }
            assertEquals(1, rows.items().size)
        }
        val detail = orders.tab(R.id.vp_order, 1, R.id.rv_order_list).open("首付客户")
        waitFor { detail.text(R.id.tv_customer_name) == "首付客户" }
        // Status "1" shows as 已首付.
        assertEquals("已首付", detail.text(R.id.tv_order_status))
    }

    /** Types the keyword into this tab's search field and presses the keyboard's search key; the tab's result list. */
    private fun RecyclerView.search(keyword: String): RecyclerView {
        (parent.parent as View).search(keyword)
        // The search field is looked up from the list's grandparent, the tab page, so each tab
        // searches on its own. The same list then shows the results.
        return this
    }
}
