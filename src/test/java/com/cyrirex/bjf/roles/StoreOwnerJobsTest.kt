/*
 * Tests the store owner's screens. Reports come from the store's agent and owner, and also from a
 * channel agent outside the store, and are confirmed or returned through the helpers. They are
 * then checked on the status tabs of 报备列表, in search with paging, and in the store's agent list.
 */
package com.cyrirex.bjf.roles

import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.findText
import com.cyrirex.bjf.module.common.AllReportDetailActivity
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.waitFor
import com.cyrirex.bjf.text
import com.cyrirex.bjf.open
import com.cyrirex.bjf.await
import com.cyrirex.bjf.items
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The store owner's jobs (role "1"), each started from the Mine tab against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class StoreOwnerJobsTest {

    @Before
    fun server() {
        TestServer.fresh()
    }

    @Test
    fun storeReportsByStatusTabsEachOpeningTheDetail() {
        // The store agent files three reports, the owner files one, and a channel agent who is not
        // in the store files one. Index 1 is confirmed and index 2 is returned.
        val ids = fileAs(Users.STORE_AGENT, "店员客户", "确认客户", "退回客户")
        fileAs(Users.STORE_OWNER, "店长客户")
        fileAs(Users.CHANNEL_AGENT, "别家客户")
        confirm(ids[1])
        returnReport(ids[2], "重复报备")

        val reports = mine(Users.STORE_OWNER).open("报备列表")
        val all = reports.tab(R.id.vp_report, 0)
        // The first tab shows the store's 4 reports and never the outside 别家客户.
        waitFor { all.items().size == 4 }
        assertTrue(all.findText("别家客户") == null)
        // Tabs 1 to 3 split those 4 reports: the two untouched ones, the confirmed one and the
        // returned one. Each tab must show exactly its own set, no more.
        for ((tab, names) in listOf(1 to setOf("店员客户", "店长客户"), 2 to setOf("确认客户"), 3 to setOf("退回客户"))) {
            val rows = reports.tab(R.id.vp_report, tab)
            waitFor { names.all { rows.findText(it) != null } }
            assertEquals(names.size, rows.items().size)
        }
        val detail = reports.tab(R.id.vp_report, 3).open("退回客户")
        assertTrue(detail is AllReportDetailActivity)
        waitFor { detail.text(R.id.tv_customer_name) == "退回客户" }
        // The returned report's detail carries the reason passed to returnReport.
        assertEquals("重复报备", detail.text(R.id.tv_reject_reason))
    }

    @Test
    fun searchesStoreReportsByKeyword() {
        fileAs(Users.STORE_AGENT, *Array(21) { "张三$it" }, "李四")
        val found = mine(Users.STORE_OWNER).header(R.id.cl_search).searchAfterPaging("张三", "李四")
        val detail = found.open("李四")
        waitFor { detail.text(R.id.tv_customer_name) == "李四" }
        assertEquals(1, found.items().size)
    }

    @Test
    fun listsTheStoresAgents() {
        // Joining the channel agent to store S1 brings the store's list to 2 agents: the seeded
        // 赵店员 and the newly joined 李经纪.
        HouseApiLoader.agentJoinStore(actAs(Users.CHANNEL_AGENT), "S1").await()
        val agents = mine(Users.STORE_OWNER).open("经纪人列表").findViewById<RecyclerView>(R.id.cy_agents)
        waitFor { agents.findText("赵店员") != null && agents.findText("李经纪") != null }
        assertTrue(agents.findText("13800000012") != null)
        assertEquals(2, agents.items().size)
    }
}
