/*
 * Tests the channel staff's screens from the Mine tab. Private helpers create today's stores and
 * agents through the same HouseApiLoader calls the app makes, reading each SMS code back with
 * TestServer.server.lastCode after sendCode, so the screens have today's counts to show. The other
 * helpers read what the screens show, tap buttons once their double-tap guard has passed, and join
 * each list row's texts into one string for comparison.
 */
package com.cyrirex.bjf.staff

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.findText
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.roles.actAs
import com.cyrirex.bjf.roles.confirm
import com.cyrirex.bjf.roles.fileAs
import com.cyrirex.bjf.roles.header
import com.cyrirex.bjf.roles.mine
import com.cyrirex.bjf.search
import com.cyrirex.bjf.waitFor
import com.cyrirex.bjf.text
import com.cyrirex.bjf.open
import com.cyrirex.bjf.roles.open
import com.cyrirex.bjf.await
import com.cyrirex.bjf.items
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The channel staff's jobs (role "7", 孙渠道 with the stores 城东地产 and 南城置业), each started from the Mine tab against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class ChannelJobsTest {

    @Before
    fun server() {
        TestServer.fresh()
    }

    @Test
    fun myStoresPagedAndAStoreSearchStartsFromPageOne() {
        // The 21 new stores plus the two the staff already has make 23: 20 on the first page and 3
        // more after the far scroll.
        registerStores(21)
        val main = mine(Users.CHANNEL_STAFF)
        val stores = main.open("我的门店").findViewById<RecyclerView>(R.id.rv_store_list)
        waitFor { stores.items().size == 20 }
        stores.scrollBy(0, 100000)
        waitFor { stores.items().size == 23 }

        val search = main.header(R.id.cl_search)
        // Only the 21 new stores match 新店, so this search pages from 20 to 21. The 城东 search
        // afterwards must show a single row.
        val found = search.search("新店")
        waitFor { found.items().size == 20 }
        found.scrollBy(0, 100000)
        waitFor { found.items().size == 21 }
        search.search("城东")
        waitFor { found.findText("城东地产") != null }
        assertEquals(1, found.items().size)
        val approved = found.open("城东地产")
        // An approved store shows its id and the agents and reports buttons, and hides the company
        // name and the contact button.
        waitFor { approved.text(R.id.tv_store_id) == "S1" }
        assertTrue(approved.shown(R.id.btn_agents) && approved.shown(R.id.btn_reports))
        assertFalse(approved.shown(R.id.tv_company_name) || approved.shown(R.id.btn_contact_store))
    }

    @Test
    fun aStoreUnderReviewOrRejectedShowsItsStateAndARejectedOneCanBeCalled() {
        // 南城置业 is still under review, so its screen shows the company name and the review message
        // but no id, no agents button and no contact button.
        val review = mine(Users.CHANNEL_STAFF).open("我的门店").findViewById<RecyclerView>(R.id.rv_store_list).open("南城置业")
        waitFor { review.text(R.id.tv_company_name) == "南城置业有限公司" }
        assertEquals("正在认证中......", review.text(R.id.tv_reports_reason_title))
        assertTrue(review.shown(R.id.tv_reports_reason_title) && review.shown(R.id.tv_company_name))
        assertFalse(review.shown(R.id.tv_store_id) || review.shown(R.id.btn_agents) || review.shown(R.id.btn_contact_store))

        // A second staff login owns the rejected 北站房产, whose detail shows the rejection reason and
        // a contact button.
        val rejected = mine("13800000017").open("我的门店").findViewById<RecyclerView>(R.id.rv_store_list).open("北站房产")
        waitFor { rejected.text(R.id.tv_reports_reason) == "营业执照不清晰" }
        assertTrue(rejected.shown(R.id.tv_reports_reason) && rejected.shown(R.id.btn_contact_store))
        assertFalse(rejected.shown(R.id.btn_agents))
        rejected.findViewById<View>(R.id.btn_contact_store).performClick()
        // The contact button must start an ACTION_DIAL intent carrying the store's tel: number.
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13900000003", dial.dataString)
    }

    @Test
    fun aStoresAgentsAndReportsWithTheirCounts() {
        // 城东地产 gets 3 reports: two from its agent and one from its owner. The channel agent's
        // report belongs elsewhere and must not appear.
        fileAs(Users.STORE_AGENT, "门店客户甲", "门店客户乙")
        fileAs(Users.STORE_OWNER, "店长客户")
        fileAs(Users.CHANNEL_AGENT, "渠道客户")
        // The new agent registers into 城东地产, which makes the store's agent count 2 together with
        // 赵店员.
        registerAgent("新经纪")
        val store = mine(Users.CHANNEL_STAFF).open("我的门店").findViewById<RecyclerView>(R.id.rv_store_list).open("城东地产")
        waitFor { store.shown(R.id.btn_agents) }
        // tap sleeps before each click, so the reports button below is not swallowed by the guard
        // that follows the agents tap.
        val agents = store.tap(R.id.btn_agents)
        waitFor { agents.text(R.id.tv_agents_num) == "2" }
        val agentRows = agents.findViewById<RecyclerView>(R.id.cy_agents)
        waitFor { agentRows.findText("赵店员") != null && agentRows.findText("新经纪") != null }

        val reports = store.tap(R.id.btn_reports)
        waitFor { reports.text(R.id.tv_reports_num) == "3" }
        val rows = reports.findViewById<RecyclerView>(R.id.cy_reports)
        waitFor { rows.items().size == 3 }
        assertEquals(null, rows.findText("渠道客户"))
        val detail = rows.open("门店客户甲")
        waitFor { detail.text(R.id.tv_customer_name) == "门店客户甲" }
    }

    @Test
    fun allAgentsUnderTheChannelEachOpeningTheirReports() {
        fileAs(Users.CHANNEL_AGENT, "李客户")
        fileAs(Users.STORE_AGENT, "赵客户甲", "赵客户乙")
        val agents = mine(Users.CHANNEL_STAFF).open("经纪人").findViewById<RecyclerView>(R.id.rv_agents)
        waitFor { agents.findText("赵店员") != null }
        // Each row reads as name, then report count: 李经纪 filed 1 report and 赵店员 filed 2.
        assertEquals(listOf("李经纪 1", "赵店员 2"), agents.rows(R.id.tv_agent_name, R.id.tv_report_num))
        val reports = agents.open("赵店员").findViewById<RecyclerView>(R.id.cy_reports)
        waitFor { reports.findText("赵客户甲") != null }
        assertEquals(2, reports.items().size)
        val detail = reports.open("赵客户乙")
        waitFor { detail.text(R.id.tv_customer_name) == "赵客户乙" }
    }

    @Test
    fun teamMembersWithTheirTodayAndTotalStoreAndAgentCounts() {
        // One store and one agent are registered today. 孙渠道 therefore shows 1 store and 1 agent
        // today, with totals of 3 stores (2 seeded plus 1) and 3 agents, while 钱渠道 has nothing
        // today.
        registerStores(1)
        registerAgent("新经纪")
        val groups = mine(Users.CHANNEL_STAFF).open("小组成员").findViewById<RecyclerView>(R.id.cy_groups)
        waitFor { groups.findText("钱渠道") != null }
        val counts = listOf(R.id.tv_group_name, R.id.tv_today_store_count, R.id.tv_store_count, R.id.tv_today_agent_count, R.id.tv_agent_count)
        assertEquals(listOf("孙渠道 今日门店：1 总门店：3 今日经纪人：1 总经纪人：3", "钱渠道 今日门店：0 总门店：1 今日经纪人：0 总经纪人：0"),
            groups.rows(*counts.toIntArray()))
    }

    @Test
    fun orderAndReportFeedsTodayAndAllWithCountsOpeningTheirDetail() {
        // Of the two reports only the first is confirmed and made into an order with the default
        // status, so today's feeds hold 1 order and 2 reports.
        val ids = fileAs(Users.STORE_AGENT, "动态甲", "动态乙")
        confirm(ids[0])
        order(ids[0])
        val main = mine(Users.CHANNEL_STAFF)
        val orderFeed = main.open("订单动态")
        val orders = orderFeed.findViewById<RecyclerView>(R.id.cy_orders)
        waitFor { orderFeed.text(R.id.tv_order_num) == "1" && orders.findText("动态甲") != null }
        // Switching to the 全部 tab must keep the same counts, since all the data was made today.
        orderFeed.window.decorView.findText("全部")!!.performClick()
        waitFor { orders.findText("动态甲") != null }
        assertEquals("1", orderFeed.text(R.id.tv_order_num))
        val order = orders.open("动态甲")
        waitFor { order.text(R.id.tv_customer_name) == "动态甲" }
        // Status "0", the default in order(), shows as 已交金.
        assertEquals("已交金", order.text(R.id.tv_order_status))

        val reportFeed = main.open("报备动态")
        val reports = reportFeed.findViewById<RecyclerView>(R.id.cy_reports)
        waitFor { reportFeed.text(R.id.tv_report_num) == "2" && reports.items().size == 2 }
        reportFeed.window.decorView.findText("全部")!!.performClick()
        waitFor { reports.findText("动态乙") != null }
        assertEquals("2", reportFeed.text(R.id.tv_report_num))
        val report = reports.open("动态乙")
        waitFor { report.text(R.id.tv_customer_name) == "动态乙" }
    }

    // ---- stores and agents that register today, through the calls the app makes, with the SMS code the server sent

    private fun registerStores(n: Int) = actAs(Users.CHANNEL_STAFF).let { id ->
        repeat(n) {
            // The index is zero-padded, so store 0 gets 13700000000 and store 20 gets 13700000020.
            // Each registration needs its own mobile and its own code.
            val mobile = "1370000%04d".format(it)
            HouseApiLoader.sendCode(id, mobile).await()
            HouseApiLoader.storeRegister(id, "新店$it", "广东省", "广州市", "天河区", "新路${it}号", "新店长$it", mobile, TestServer.server.lastCode(mobile)!!).await()
        }
    }

    private fun registerAgent(name: String) = actAs(Users.CHANNEL_STAFF).let { id ->
        HouseApiLoader.sendCode(id, "13711110000").await()
        // The mobile is fixed, and each test here calls this at most once.
        HouseApiLoader.agentRegister(id, "城东地产", name, "13711110000", TestServer.server.lastCode("13711110000")!!, "").await()
    }

    // ---- what the screens show

    private fun Activity.shown(id: Int) = findViewById<View>(id).isShown

    /** Taps the button (once its guard against double taps lets it); the screen that opens. */
    private fun Activity.tap(id: Int): Activity {
        // Waits out the button's 600 ms guard against a second tap.
        Thread.sleep(650)
        findViewById<View>(id).performClick()
        return nextActivity()
    }

    /** Types the keyword into the store search and presses the keyboard's search key; the result list. */
    private fun Activity.search(keyword: String): RecyclerView {
        // Store search results land in R.id.rv_store_list, not in the report list that the roles
        // search helper returns.
        window.decorView.search(keyword)
        return findViewById(R.id.rv_store_list)
    }

    /** Each shown row's texts in these views, joined by spaces. */
    private fun RecyclerView.rows(vararg ids: Int) = (0 until childCount).map { getChildAt(it) }.filter { it.findViewById<View>(ids[0]) != null }
        .map { row -> ids.joinToString(" ") { row.findViewById<TextView>(it).text } }
}
