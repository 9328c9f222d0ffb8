/*
 * Runs commission flows across several roles on one set of server data per test. orders() seeds
 * reports and orders through HouseApiLoader with each role's session. mine() then logs a user in
 * and opens their Mine tab to check estimated totals, plans, claim selection and submission, the
 * claim lists, and the assistant's pass or return. Ids come from the server log through lastId, so
 * each read must directly follow the call that wrote its line. Every later login uses fresh =
 * false, which keeps the data that earlier steps left.
 */
package com.cyrirex.bjf.commission

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.clickText
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.dialog
import com.cyrirex.bjf.failedUpload
import com.cyrirex.bjf.findText
import com.cyrirex.bjf.lastToast
import com.cyrirex.bjf.launch
import com.cyrirex.bjf.loginAs
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.module.common.bean.Commission
import com.cyrirex.bjf.module.common.viewmodel.PleaseCommissionVM
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.page
import com.cyrirex.bjf.waitFor
import com.cyrirex.bjf.text
import com.cyrirex.bjf.await
import com.cyrirex.bjf.items
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/** Commission jobs: the estimated list and the plans, claiming, the claim lists and the assistant's decision. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CommissionJobsTest {
    /**
     * Holds the generated claim photo for this test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun estimatedCommissionPerRoleWithTotalAndPlan() {
        // Each test starts from new server data, and every login after this keeps it.
        TestServer.fresh()
        // 21 orders, one more than the first page of 20.
        orders(Users.STORE_OWNER, List(21) { "客户$it" to "3" })
        // the store owner: 1% of 276万 by plan, less 5000 discount plus 1000 bonus, for each order
        val owner = mine(Users.STORE_OWNER).header(R.id.tv_commission)
        val rows = owner.findViewById<RecyclerView>(R.id.rv_estimated)
        waitFor { rows.items().size == 20 }
        assertEquals("  预估佣金(元)", owner.text(R.id.tv_commission_title))
        // Each order gives 1% of 2760000 = 27600, less 5000 plus 1000 = 23600, and 21 orders give
        // 495600.
        assertEquals("495600.00", owner.text(R.id.tv_commission))
        assertTrue(rows.findText("客户20") != null && rows.findText("27600.00元") != null && rows.findText("5000元") != null)
        rows.scrollBy(0, 100000)
        waitFor { rows.items().size == 21 }
        val plan = owner.open(R.id.tv_commission_plan, "佣金方案")
        // planTexts reads each plan row's name, value and any shown bonus; the owner's plans add
        // no bonus line.
        assertEquals(listOf("滨江花园", "佣金为成交额×0.01", "翠湖雅苑", "佣金为： 20000元"), plan.planTexts())

        // the assistant: 500 a deal by plan, and the plan's self-sourced bonus
        val assistant = mine(Users.ASSISTANT).header(R.id.tv_commission)
        val own = assistant.findViewById<RecyclerView>(R.id.rv_estimated)
        waitFor { own.items().size == 20 }
        assertEquals("预估提成(元)", assistant.text(R.id.tv_commission_title))
        // 21 deals at 500 each give 10500, with no 200 self-sourced bonus added for these
        // store-owner filings.
        assertEquals("10500.00", assistant.text(R.id.tv_commission))
        assertTrue(own.findText("500.00元") != null)
        // The assistant gets no claim button.
        assertFalse(assistant.findViewById<View>(R.id.tv_please_commission).isShown)
        val scheme = assistant.open(R.id.tv_commission_plan, "提成方案")
        assertEquals(listOf("滨江花园", "提成为: 500元", "自拓奖金为:200元", "翠湖雅苑", "提成为: 400元", "自拓奖金为:200元"), scheme.planTexts())
    }

    @Test
    fun agentClaimsTheEligibleOrdersWithPhotos() {
        TestServer.fresh()
        // Orders in statuses "3" and "2" are expected to be claimable, and the "0" order not.
        orders(Users.CHANNEL_AGENT, listOf("全款客户" to "3", "按揭客户" to "2", "交金客户" to "0"))
        val main = mine(Users.CHANNEL_AGENT)
        val estimated = main.header(R.id.tv_commission)
        val rows = estimated.findViewById<RecyclerView>(R.id.rv_estimated)
        waitFor { rows.items().size == 3 }
        // The agent's screen hides the plan link.
        assertFalse(estimated.findViewById<View>(R.id.tv_commission_plan).isShown)
        // Claim mode shows the tick boxes once the main looper has run.
        estimated.findViewById<View>(R.id.tv_please_commission).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(mapOf("全款客户" to true, "按揭客户" to true, "交金客户" to false), rows.selectable("全款客户", "按揭客户", "交金客户"))
        // Tapping the unclaimable row ticks nothing, so 下一步 is refused with a toast.
        rows.clickText("交金客户")
        estimated.window.decorView.clickText("下一步")
        assertEquals("请勾选需要请佣的订单", lastToast())
        // Waits out the 600 ms in which a button ignores a second tap.
        Thread.sleep(600)
        // 全选 ticks every claimable row and the all box.
        estimated.window.decorView.clickText("全选")
        assertTrue(estimated.findViewById<CheckBox>(R.id.cb_all).isChecked)
        assertTrue(rows.row("全款客户").findViewById<CheckBox>(R.id.cb_order).isChecked)
        estimated.window.decorView.clickText("下一步")

        val claim = nextActivity()
        val chosen = claim.findViewById<RecyclerView>(R.id.cy_order_list)
        // Two orders at 23600 each give 47200.
        waitFor { claim.text(R.id.tv_total) == "47200.00元" }
        assertEquals(2, chosen.items().size)
        assertTrue(chosen.findText("全款客户") != null && chosen.findText("按揭客户") != null && chosen.findText("交金客户") == null)
        claim.findViewById<View>(R.id.tv_submit).performClick()
        // With no photo yet, submitting is refused.
        assertEquals("请传请佣单照片*", lastToast())
        claim.pickPhotos(2)
        Thread.sleep(600) // the button takes no second tap within 600 ms
        failedUpload { claim.findViewById<View>(R.id.tv_submit).performClick() }
        // Both photos picked before the failed upload are still in the form.
        assertEquals(2, (claim.findViewById<RecyclerView>(R.id.cy_comm_photo).adapter as ChooseImageAdapter).images.size)
        Thread.sleep(600)
        claim.findViewById<View>(R.id.tv_submit).performClick()
        waitFor { claim.isFinishing }
        assertEquals("提交成功", lastToast())
        // A successful claim closes both the claim screen and the estimated list behind it.
        assertTrue(estimated.isFinishing)

        // The new claim is one pending row, showing 请佣中 and its order count of 2.
        val pending = main.menu("请佣列表").page(0)
        waitFor { pending.items().size == 1 }
        assertTrue(pending.findText("请佣中") != null && pending.findText("2") != null)
        pending.clickText("请佣中")
        val detail = nextActivity()
        waitFor { detail.text(R.id.tv_total) == "47200.00元" }
        val photos = (detail.findViewById<RecyclerView>(R.id.cy_comm_photo).adapter as ChooseImageAdapter).images
        assertEquals(2, photos.size)
        // The second photo was uploaded, and fetching its showPath returns as many bytes as the
        // file holds.
        assertEquals(image().length(), URL(photos[1].showPath).readBytes().size.toLong())
    }

    @Test
    fun claimListsHavePendingAndHandledTabsPaged() {
        TestServer.fresh()
        val ids = orders(Users.STORE_OWNER, List(22) { "请佣$it" to "3" })
        val owner = session(Users.STORE_OWNER)
        // The store owner claims each of the 22 orders separately, making 22 claims. The assistant
        // then passes the last one, read from the log, leaving 21 pending and 1 handled.
        ids.forEach { HouseApiLoader.storePleaseCommission(owner, it, "img/claim.png").await() }
        HouseApiLoader.assistantPassComm(session(Users.ASSISTANT), lastId("claim (\\d+) by")).await()

        val list = mine(Users.STORE_OWNER).menu("请佣列表")
        val pending = list.page(0)
        // Pending shows 20 rows until scrolled, then 21.
        waitFor { pending.items().size == 20 }
        assertTrue(pending.findText("王店长") != null && pending.findText("请佣中") != null)
        pending.scrollBy(0, 100000)
        waitFor { pending.items().size == 21 }
        val handled = list.page(1)
        waitFor { handled.items().size == 1 }
        assertTrue(handled.findText("助理通过") != null)
    }

    @Test
    fun assistantPassesOneClaimAndReturnsAnotherWithAReason() {
        TestServer.fresh()
        val ids = orders(Users.CHANNEL_AGENT, listOf("通过客户" to "3", "退回甲" to "3", "退回乙" to "2"))
        // claim() acts for whoever is logged in, so the agent logs in first.
        loginAs(Users.CHANNEL_AGENT, fresh = false)
        claim(ids[0])
        // One claim over two orders, with their ids joined by a comma.
        claim("${ids[1]},${ids[2]}")

        val assistant = mine(Users.ASSISTANT)
        val list = assistant.menu("请佣列表")
        val pending = list.page(0)
        waitFor { pending.items().size == 2 }
        // The two claims are told apart by their order count, and "1" is the claim over one order.
        pending.clickText("1") // the claim over one order
        val passing = nextActivity()
        // One order gives 23600.
        waitFor { passing.text(R.id.tv_total) == "23600.00元" }
        assertTrue(passing.findViewById<View>(R.id.cy_order_list).findText("通过客户") != null)
        val photos = passing.findViewById<RecyclerView>(R.id.cy_comm_photo)
        assertEquals(image().length(), URL((photos.adapter as ChooseImageAdapter).images[0].showPath).readBytes().size.toLong())
        photos.getChildAt(0).performClick()
        // Tapping a photo starts the external preview activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className.contains("PictureExternalPreview"))
        passing.findViewById<View>(R.id.tv_pass).performClick()
        waitFor { passing.isFinishing }
        assertEquals("通过成功", lastToast())
        // The passed claim leaves the pending list.
        waitFor { pending.items().size == 1 }

        pending.clickText("2")
        val returning = nextActivity() as FragmentActivity
        waitFor { returning.findViewById<View>(R.id.tv_reject).isShown }
        returning.findViewById<View>(R.id.tv_reject).performClick()
        val dialog = returning.dialog("reject_dialog")
        // An empty reason is refused.
        dialog.findViewById<View>(R.id.dialog_common_right_button).performClick()
        assertEquals("请输入退回原因", lastToast())
        dialog.findViewById<EditText>(R.id.et_reason).setText("客户已退房")
        dialog.findViewById<View>(R.id.dialog_common_right_button).performClick()
        waitFor { returning.isFinishing }
        assertEquals("驳回成功", lastToast())
        // With no claims left, the pending list is no longer shown.
        waitFor { !pending.isShown }
        val handled = list.page(1)
        waitFor { handled.items().size == 2 }
        assertTrue(handled.findText("助理通过") != null && handled.findText("助理驳回") != null)

        // the agent sees the returned claim with its reason, and may claim its orders again
        val agent = mine(Users.CHANNEL_AGENT)
        val mine = agent.menu("请佣列表").page(1)
        waitFor { mine.findText("助理驳回") != null }
        mine.clickText("助理驳回")
        val returned = nextActivity()
        waitFor { returned.findViewById<View>(R.id.tv_reject_reason).isShown }
        // The reason is shown after a label prefix.
        assertEquals("驳回原因：  客户已退房", returned.text(R.id.tv_reject_reason))
        assertFalse(returned.findViewById<View>(R.id.tv_pass).isShown)
        val estimated = agent.header(R.id.tv_commission)
        val rows = estimated.findViewById<RecyclerView>(R.id.rv_estimated)
        waitFor { rows.items().size == 3 }
        estimated.findViewById<View>(R.id.tv_please_commission).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The passed order stays unclaimable, while both orders of the returned claim can be
        // ticked again.
        assertEquals(mapOf("通过客户" to false, "退回甲" to true, "退回乙" to true), rows.selectable("通过客户", "退回甲", "退回乙"))
    }

    // ---- how the tests act: the Mine tab, lists, tabs, dialogs, photos

    /** MainActivity of this seed user (logged in on the current server) on the Mine tab, once its header shows. */
    private fun mine(mobile: String): MainActivity {
        // Logs in without resetting data, launches MainActivity and switches to Mine. 退出 appearing
        // shows the page has loaded.
        loginAs(mobile, fresh = false)
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.tab_main).clickText("我的")
        waitFor { main.window.decorView.findText("退出") != null }
        return main
    }

    private fun MainActivity.header(id: Int): Activity {
        findViewById<View>(id).performClick()
        return nextActivity()
    }

    private fun MainActivity.menu(text: String): Activity {
        findViewById<View>(R.id.cy_mine_content).clickText(text)
        return nextActivity()
    }

    private fun Activity.open(id: Int, text: String): Activity {
        // Waits until the view is shown and reads exactly text, which confirms the role's label
        // before the tap.
        waitFor { findViewById<TextView>(id).isShown && text(id) == text }
        findViewById<View>(id).performClick()
        return nextActivity()
    }


    private fun Activity.planTexts(): List<String> {
        val rows = findViewById<RecyclerView>(R.id.cy_comm_plan)
        waitFor { rows.childCount > 0 }
        // For each laid-out plan row it collects the house name, value and bonus texts that are
        // shown and non-empty, in that order, so a row without a bonus contributes two entries.
        return (0 until rows.childCount).flatMap { i ->
            listOf(R.id.tv_house_name, R.id.tv_comm_value, R.id.tv_bonus_value).map { rows.getChildAt(i).findViewById<TextView>(it) }
                .filter { it.isShown && it.text.isNotEmpty() }.map { it.text.toString() }
        }
    }

    /** The list of tab i of the claim lists. */
    private fun Activity.page(i: Int): RecyclerView = page(R.id.vp_commission, i).findViewById(R.id.rv_commission_list)


    private fun RecyclerView.row(text: String): View {
        // Climbs from the matching text view through its parents to the direct child of this list,
        // which is the row. A text that is not found makes the cast throw.
        var view = findText(text) as View
        while (view.parent !== this) view = view.parent as View
        return view
    }

    /** Whether each of these customers' rows can be ticked. */
    private fun RecyclerView.selectable(vararg names: String) = names.associateWith { row(it).findViewById<CheckBox>(R.id.cb_order).isShown }

    /** Returns from the gallery with n small images picked, as PictureSelector hands them back. */
    private fun Activity.pickPhotos(n: Int) {
        // n entries, all pointing at the same temp image, are delivered under
        // PictureConfig.CHOOSE_REQUEST.
        val picked = ArrayList(List(n) { LocalMedia().apply { path = image().path; compressPath = path } })
        shadowOf(this).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, PictureSelector.putIntentResult(picked))
        shadowOf(Looper.getMainLooper()).idle() // the picked photos are laid out before the next tap
    }

    /**
     * An 8×8 PNG written into the temp folder on first use.
     */
    private fun image(): File = File(tmp.root, "claim.png").apply { if (!exists()) ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }

    // ---- what other roles left on the server, through the app's own calls

    private fun session(mobile: String): String {
        // Logs in and returns the session uniqid that HouseApiLoader calls take.
        loginAs(mobile, fresh = false)
        return MemoryStorage.INSTANCE.uniqid
    }

    /**
     * Returns the first group of the pattern in the last log line it matches, and throws if no
     * line matches.
     */
    private fun lastId(pattern: String) = Regex(pattern).find(TestServer.server.log.last { Regex(pattern).containsMatchIn(it) })!!.groupValues[1]

    /**
     * Reports at 滨江花园 filed by this store owner or agent, confirmed by the assistant, each with an order of 276万 in
     * the given status (5000 discount, 1000 bonus); the orders' ids.
     */
    private fun orders(filer: String, customers: List<Pair<String, String>>): List<String> {
        val me = session(filer)
        // The report time is one hour from now, in epoch seconds.
        val time = System.currentTimeMillis() / 1000 + 3600
        val reports = customers.map { (name, _) ->
            if (filer == Users.STORE_OWNER) HouseApiLoader.storeAddReport(me, "H1", "滨江花园", name, 1, "13900000001", time, "2", 0, "").await()
            else HouseApiLoader.agentAddReport(me, "H1", "滨江花园", name, 1, "13900000001", time, "2", 0, "", "").await()
            // Read straight after each filing, so the last matching line belongs to this report.
            lastId("report (\\d+) filed")
        }
        val assistant = session(Users.ASSISTANT)
        // The assistant confirms each report and makes its order. zip pairs the reports with their
        // statuses in input order, so the returned ids follow the customers list.
        return reports.zip(customers) { report, (_, status) ->
            HouseApiLoader.assistantSureReport(assistant, report, time, "两房", "", "", "601", "周顾问").await()
            HouseApiLoader.assistantSubmitOrder(assistant, report, "13900000001", "A1", "三室两厅", "89", "3", "1", "1201",
                2760000, status, 50000, 0, 0, 5000, 1000, "").await()
            lastId("order (\\d+) made")
        }
    }

    /** The logged-in agent claims these orders with one photo, as the claim screen's view model does. */
    private fun claim(orderIds: String) = PleaseCommissionVM().run {
        // Claims with one photo, given by local path, then waits for the view model's success.
        pleaseCommission(orderIds, arrayListOf(PickImage().apply { showPath = image().path }))
        waitFor { pleaseRessponse.value == true }
    }
}
