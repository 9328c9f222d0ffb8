/*
 * Drives the app's agent screens end to end under Robolectric. Each test first builds server data
 * through the role helpers (fileAs, confirm, returnReport, actAs), then opens MainActivity on the
 * Mine tab as the agent with mine and walks lists, tabs, dialogs and search. Every check that
 * depends on a server answer goes through waitFor, because the app's calls answer asynchronously.
 * Counts such as 20 and 21 test paging: the first load shows 20 rows, and scrolling far down
 * fetches the next page.
 */
package com.cyrirex.bjf.roles

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.dialog
import com.cyrirex.bjf.findText
import com.cyrirex.bjf.lastToast
import com.cyrirex.bjf.module.agent.AgentStoreActivity
import com.cyrirex.bjf.module.common.AllReportDetailActivity
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.pick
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

/** The agent's jobs (role "2", channel agent and store agent), each started from the Mine tab against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class AgentJobsTest {

    @Before
    fun server() {
        // Each test starts from TestServer.fresh(), and the exact row counts below rely on no
        // reports from earlier tests being present.
        TestServer.fresh()
    }

    @Test
    fun bothAgentTypesSeeTheirReportsByStatusPagedEachOpeningTheDetail() {
        // This files 23 reports: 客户0 to 客户20 at indexes 0 to 20, then 确认客户 at index 21 and 退回客户 at
        // index 22. That is why ids[21] is confirmed and ids[22] is returned next.
        val ids = fileAs(Users.CHANNEL_AGENT, *Array(21) { "客户$it" }, "确认客户", "退回客户")
        fileAs(Users.STORE_AGENT, "店员客户")
        confirm(ids[21])
        returnReport(ids[22], "重复报备")

        // The pending tab keeps the 21 reports that are neither confirmed nor returned (23 minus
        // 2). The first load shows 20 of them, and the far scroll fetches the 21st.
        val reports = mine(Users.CHANNEL_AGENT).open("报备列表")
        val pending = reports.tab(R.id.vp_report, 0)
        waitFor { pending.items().size == 20 }
        pending.scrollBy(0, 100000)
        waitFor { pending.items().size == 21 }
        val handled = reports.tab(R.id.vp_report, 1)
        // The second tab holds only the confirmed report, shown with its 已确认 status.
        waitFor { handled.findText("确认客户") != null }
        assertEquals(1, handled.items().size)
        assertTrue(handled.findText("已确认") != null)
        val returned = reports.tab(R.id.vp_report, 2)
        // A returned row must open AllReportDetailActivity, whose name field is filled from the
        // server, hence the wait before reading it.
        val detail = returned.open("退回客户")
        assertTrue(detail is AllReportDetailActivity)
        waitFor { detail.text(R.id.tv_customer_name) == "退回客户" }
        assertEquals(1, returned.items().size)

        // The store agent's first tab lists only the one report it filed itself, none of the
        // channel agent's 23.
        val own = mine(Users.STORE_AGENT).open("报备列表").tab(R.id.vp_report, 0)
        val ownDetail = own.open("店员客户")
        waitFor { ownDetail.text(R.id.tv_customer_name) == "店员客户" }
        assertEquals(1, own.items().size)
    }

    @Test
    fun searchesMyReportsByKeyword() {
        fileAs(Users.CHANNEL_AGENT, *Array(21) { "张三$it" }, "李四")
        // The 张三 search finds 21 reports and pages to the 21st. The 李四 search that follows must
        // come back with its single row, which shows that a search run after paging starts again
        // from page 1.
        val found = mine(Users.CHANNEL_AGENT).header(R.id.cl_search).searchAfterPaging("张三", "李四")
        val detail = found.open("李四")
        waitFor { detail.text(R.id.tv_customer_name) == "李四" }
        assertEquals(1, found.items().size)
    }

    @Test
    fun storeAgentSeesOrdersAwaitingCommissionAndPaid() {
        // Both store-agent reports are confirmed, so that the assistant can turn each one into an
        // order.
        val reports = fileAs(Users.STORE_AGENT, "待结客户", "已结客户")
        confirm(*reports.toTypedArray())
        val orders = reports.map {
            // The order id is read back from the server log line matching "order (\d+) made",
            // taking the latest such line.
            HouseApiLoader.assistantSubmitOrder(actAs(Users.ASSISTANT), it, "13900000001", "A1", "三室两厅", "89", "3", "1", "1201",
                2760000, "3", 50000, 0, 2760000, 5000, 1000, "").await()
            logged("order (\\d+) made")
        }
        // Only the second order gets a commission claim. The assistant passes it using the claim
        // id from the log, so one order is left waiting and one is paid.
        HouseApiLoader.agentPleaseCommission(actAs(Users.STORE_AGENT), orders[1], "img/claim.png").await()
        HouseApiLoader.assistantPassComm(actAs(Users.ASSISTANT), logged("claim (\\d+) by")).await()

        val main = mine(Users.STORE_AGENT)
        // Both header counts must be 1: orders[0] is waiting and orders[1] is paid.
        waitFor { main.text(R.id.tv_balance) == "1" && main.text(R.id.tv_commission) == "1" }
        val waiting = main.header(R.id.tv_balance)
        assertEquals("待结佣订单", waiting.text(R.id.title_center))
        val waitRows = waiting.findViewById<RecyclerView>(R.id.rv_order_list)
        waitFor { waitRows.findText("待结客户") != null }
        assertEquals(1, waitRows.items().size)
        // The waiting row shows the order id, the consultant named when the report was confirmed,
        // and the house type given to the order.
        assertTrue(waitRows.findText(orders[0]) != null && waitRows.findText("周顾问") != null && waitRows.findText("三室两厅") != null)
        val paid = main.header(R.id.tv_commission)
        assertEquals("已结佣订单", paid.text(R.id.title_center))
        val paidRows = paid.findViewById<RecyclerView>(R.id.rv_order_list)
        waitFor { paidRows.findText("已结客户") != null }
        assertEquals(1, paidRows.items().size)
    }

    @Test
    fun agentJoinsAStoreThenChangesItFromTheStoreDialog() {
        // The channel agent starts without a store, so the store screen shows 暂无门店 and offers to
        // join one.
        val main = mine(Users.CHANNEL_AGENT)
        val store = main.open("我的门店")
        waitFor { store.text(R.id.tv_store_name) == "暂无门店" }
        assertEquals("我要加入门店", store.text(R.id.btn_store))
        val join = store.chooseStore()
        // The dialog shows 城东地产 as the store before anything is picked.
        assertEquals("城东地产", join.findViewById<TextView>(R.id.tv_store_name).text)
        join.findViewById<View>(R.id.dialog_common_right_button).performClick()
        waitFor { store.isFinishing }
        assertEquals("加入成功", lastToast())
        // the Mine tab now shows the agent as the store's agent
        waitFor { main.text(R.id.tv_store_name) == "城东地产" && main.text(R.id.tv_balance_title) == "待结佣订单(个)" }

        val change = main.open("我的门店")
        waitFor { change.text(R.id.tv_store_name) == "城东地产" }
        assertEquals("我要更换门店", change.text(R.id.btn_store))
        val dialog = change.chooseStore()
        dialog.findViewById<View>(R.id.tv_store_name).performClick()
        // pick(1) takes the second entry of the picker, which the dialog then shows as 西城房产.
        pick(1)
        assertEquals("西城房产", dialog.findViewById<TextView>(R.id.tv_store_name).text)
        dialog.findViewById<View>(R.id.dialog_common_right_button).performClick()
        waitFor { change.isFinishing }
        Thread.sleep(600) // the menu cell takes no second tap within 600 ms
        val again = main.open("我的门店")
        // Reopening the store screen reads the changed store back from the server.
        waitFor { again.text(R.id.tv_store_name) == "西城房产" }
    }

    /** Taps the store button once the stores have come (until then it opens nothing); the store-choosing dialog. */
    private fun Activity.chooseStore(): View {
        // The receiver is cast, so this may only be called on an AgentStoreActivity; on any other
        // activity the cast throws.
        waitFor { (this as AgentStoreActivity).viewModel.allStore.value != null }
        findViewById<View>(R.id.btn_store).performClick()
        return dialog("choose_store")
    }
}
