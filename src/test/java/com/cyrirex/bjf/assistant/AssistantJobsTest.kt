/*
 * Drives the assistant's report and order screens end to end under Robolectric. Reports and orders
 * are seeded by calling the app's own view models directly in file, confirm and order. Each test
 * then opens screens from the Mine tab and taps, types and picks as a user would. Report ids are
 * read back from the server's log, and heldReport and heldOrder fetch the saved record to check
 * what the screens sent. The screen helpers act on the newest activity or dialog, so each helper
 * call must come right after the tap that showed it.
 */
package com.cyrirex.bjf.assistant

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.clickText
import com.cyrirex.bjf.dialog
import com.cyrirex.bjf.failedUpload
import com.cyrirex.bjf.findText
import com.cyrirex.bjf.launch
import com.cyrirex.bjf.loginAs
import com.cyrirex.bjf.module.assistant.EditOrderActivity
import com.cyrirex.bjf.module.assistant.HandleReportActivity
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.assistant.bean.PickImage
import com.cyrirex.bjf.module.assistant.viewmodel.AddOrderVM
import com.cyrirex.bjf.module.assistant.viewmodel.HandleReportVM
import com.cyrirex.bjf.module.business.viewmodel.ZTReportVM
import com.cyrirex.bjf.module.common.bean.OrderListBean
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.module.order.viewmodel.OrderDetailVM
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.page
import com.cyrirex.bjf.search
import com.cyrirex.bjf.waitFor
import com.cyrirex.bjf.text
import com.cyrirex.bjf.items
import com.cyrirex.bjf.lastToast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.selmemex.module_base.widget.tablayout.SlidingTabLayout
import com.selmemex.module_base.widget.wheelview.view.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import javax.imageio.ImageIO

/** The assistant's jobs (role "3"), each started from the Mine tab against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AssistantJobsTest {
    /**
     * A new folder for each test holds the generated photo, so image() writes it at most once per
     * test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun login() {
        // Runs before every test: loginAs must return "3" for this user, or the test stops before
        // it starts.
        assertEquals("3", loginAs(Users.ASSISTANT))
    }

    @Test
    fun newReportsByDayWithCountsPagedEachOpening() {
        // 21 reports for today is one more than the list first shows, so it holds 20 until
        // scrolled and 21 after, which checks paging.
        repeat(21) { file("今日$it") }
        // Yesterday's report belongs on the second tab. The next one, filed with days = 2 (the day
        // after tomorrow), is expected on the third tab, 明后.
        file("昨日客户", -1)
        file("后日客户", 2)
        val screen = mine().open("待处理")
        val tabs = screen.findViewById<SlidingTabLayout>(R.id.tab_layout)
        // Tab titles carry each day's count, e.g. 21 reports for today give "今日(21)". Waiting on
        // the first title lets the counts load before the other two are read.
        waitFor { tabs.getTitleView(0).text == "今日(21)" }
        assertEquals("昨日(1)", tabs.getTitleView(1).text)
        assertEquals("明后(1)", tabs.getTitleView(2).text)
        val today = screen.page(R.id.vp_report, 0).findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { today.items().size == 20 }
        // Scrolling far past the end makes the list load its next page.
        today.scrollBy(0, 100000)
        waitFor { today.items().size == 21 }
        // Each tab is its own page of vp_report with its own report list.
        val yesterday = screen.page(R.id.vp_report, 1).findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { yesterday.findText("昨日客户") != null }
        val later = screen.page(R.id.vp_report, 2).findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { later.findText("后日客户") != null }
        assertEquals(1, later.items().size)
        later.clickText("后日客户")
        val report = nextActivity()
        waitFor { report.text(R.id.tv_customer_name) == "后日客户" }
    }

    @Test
    fun confirmsAReportWithTimeConsultantIntentionAndPhotos() {
        file("待确认客户")
        val today = mine().open("待处理").page(R.id.vp_report, 0).findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { today.findText("待确认客户") != null }
        today.clickText("待确认客户")
        val handle = nextActivity() as FragmentActivity
        // Waiting for the counselor text shows that the report and its consultant data have loaded
        // before any picker is opened.
        waitFor { handle.text(R.id.tv_counselor) == "周顾问" }
        assertEquals("自拓", handle.text(R.id.tv_customer_source))
        assertEquals("陈助理", handle.text(R.id.tv_agent_name))
        handle.findViewById<View>(R.id.tv_actual_time).performClick()
        // Moves the hour wheel one row, opposite to a positive count. The resulting time text is
        // kept and later compared with the saved actualtime.
        pick(-1, R.id.hour)
        val time = handle.text(R.id.tv_actual_time)
        handle.findViewById<View>(R.id.tv_counselor).performClick()
        // One row on from 周顾问 in the consultant picker is 吴顾问.
        pick(1)
        assertEquals("吴顾问", handle.text(R.id.tv_counselor))
        handle.findViewById<EditText>(R.id.et_wish_type).setText("三房，预算300万")
        // Each photo slot has its own request code and gets one picked image, checked below as one
        // reportedphoto and one groupphoto.
        handle.pickPhotos(HandleReportActivity.PICK_PAPER_REPORT)
        handle.pickPhotos(HandleReportActivity.PICK_GROUP_PHOTO)
        handle.findViewById<View>(R.id.tv_submit).performClick()
        // Submitting shows a dialog tagged "add_order". Its left button declines adding an order,
        // which ends the screen and drops the report from today's list.
        val done = handle.dialog("add_order")
        assertEquals("是否添加订单", done.findViewById<TextView>(R.id.dialog_common_content).text)
        done.findViewById<View>(R.id.dialog_common_left_button).performClick()
        assertTrue(handle.isFinishing)
        waitFor { today.findText("待确认客户") == null }

        // The number shown on the handling screen is used as the report id to fetch the saved
        // record.
        val detail = heldReport(handle.text(R.id.tv_elec_number))
        // A confirmed report is saved with status "2".
        assertEquals("2", detail.status)
        assertEquals("吴顾问", detail.consultantname)
        assertEquals("三房，预算300万", detail.intention)
        // The screen shows the time with '-' while the saved value uses '/', so the text is
        // converted before comparing.
        assertEquals(time.replace('-', '/'), detail.actualtime)
        assertEquals(1, detail.reportedphoto.size)
        assertEquals(1, detail.groupphoto.size)
    }

    @Test
    fun counselorFieldOpensNothingWhenTheHouseHasNoConsultants() {
        // Starts new server data with every user whose roleid is "6" removed, then logs in with
        // fresh = false so the removal holds.
        @Suppress("UNCHECKED_CAST")
        TestServer.freshWith { (it["users"] as MutableList<Map<String, Any?>>).removeAll { u -> u["roleid"] == "6" } }
        loginAs(Users.ASSISTANT, fresh = false)
        file("无顾问客户")
        val today = mine().open("待处理").page(R.id.vp_report, 0).findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { today.findText("无顾问客户") != null }
        today.clickText("无顾问客户")
        val handle = nextActivity() as HandleReportActivity
        // Waiting for the consultant response makes the tap act on the loaded list rather than
        // before it arrives.
        waitFor { handle.viewModel.consultantResponse.value != null }
        handle.findViewById<View>(R.id.tv_counselor).performClick()
        // No picker opens, so the field stays blank.
        assertEquals("", handle.text(R.id.tv_counselor))
    }

    @Test
    fun returnsAReportWithATypedReason() {
        file("退回客户")
        val today = mine().open("待处理").page(R.id.vp_report, 0).findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { today.findText("退回客户") != null }
        today.clickText("退回客户")
        val handle = nextActivity() as FragmentActivity
        waitFor { handle.text(R.id.tv_customer_name) == "退回客户" }
        handle.findViewById<View>(R.id.tv_reject).performClick()
        val dialog = handle.dialog("reject_dialog")
        // Two rows down in the reason picker reveals the free-text reason field, which must be
        // filled before the right button accepts.
        dialog.findViewById<View>(R.id.tv_reason_option).performClick()
        pick(2)
        val reason = dialog.findViewById<EditText>(R.id.et_reason)
        assertTrue(reason.isShown)
        dialog.findViewById<View>(R.id.dialog_common_right_button).performClick()
        // An empty reason is refused with a toast and the dialog stays open.
        assertEquals("请输入退回原因", lastToast())
        reason.setText("客户已在别处购房")
        dialog.findViewById<View>(R.id.dialog_common_right_button).performClick()
        waitFor { handle.isFinishing }
        assertEquals("退回成功", lastToast())
        waitFor { today.findText("退回客户") == null }

        val detail = heldReport(handle.text(R.id.tv_elec_number))
        // A returned report has status "3", and the typed reason is kept in season.
        assertEquals("3", detail.status)
        assertEquals("客户已在别处购房", detail.season)
    }

    @Test
    fun confirmedAndReturnedListsOpenTheirReports() {
        // One report is confirmed and another returned straight through the view models, so each
        // appears in its own Mine list.
        confirm(file("已确认客户"))
        HandleReportVM().run {
            assistantReject(file("已退回客户"), "客户未来案场")
            waitFor { rejectReportResponse.value == true }
        }
        val mine = mine()
        val confirmed = mine.open("已确认").findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { confirmed.findText("已确认客户") != null }
        assertEquals(1, confirmed.items().size)
        assertTrue(confirmed.findText("周顾问") != null)
        confirmed.clickText("已确认客户")
        val report = nextActivity()
        waitFor { report.text(R.id.tv_customer_name) == "已确认客户" }
        // A confirmed report offers adding an order and no longer shows a submit button.
        assertTrue(report.findViewById<View>(R.id.btn_add_look_order).isShown)
        assertFalse(report.findViewById<View>(R.id.tv_submit).isShown)

        val returned = mine.open("已退回").findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { returned.findText("已退回客户") != null }
        assertEquals(1, returned.items().size)
        // The return reason shows both in the row and on the report screen, where the handling
        // area cl_handle is hidden.
        assertTrue(returned.findText("客户未来案场") != null)
        returned.clickText("已退回客户")
        val back = nextActivity()
        waitFor { back.text(R.id.tv_customer_name) == "已退回客户" }
        assertEquals("客户未来案场", back.text(R.id.tv_reject_reason))
        assertFalse(back.findViewById<View>(R.id.cl_handle).isShown)
    }

    @Test
    fun searchesReportsAndOrdersByKeyword() {
        // The first report gets an order in status "0", which the edit screen shows as 已交金. The
        // second report has a different name and must not match the keyword.
        order(confirm(file("搜索甲")), "0")
        file("其他乙")
        val mine = mine()
        // The search entry sits inside the Mine content list.
        mine.findViewById<View>(R.id.cy_mine_content).findViewById<View>(R.id.cl_search).performClick()
        val search = nextActivity()
        val reports = search.page(R.id.vp_search, 0)
        // An empty keyword is refused with a toast.
        reports.search("")
        assertEquals("请输入搜索关键字", lastToast())
        reports.search("搜索甲")
        val found = reports.findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { found.findText("搜索甲") != null }
        assertEquals(1, found.items().size)
        found.clickText("搜索甲")
        val report = nextActivity()
        waitFor { report.text(R.id.tv_customer_name) == "搜索甲" }

        // Page 1 of vp_search searches orders, and tapping an order row opens its edit screen.
        val orders = search.page(R.id.vp_search, 1)
        orders.search("搜索甲")
        val orderRows = orders.findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { orderRows.findText("搜索甲") != null }
        orderRows.clickText("搜索甲")
        val edit = nextActivity()
        waitFor { edit.text(R.id.tv_customer_name) == "搜索甲" }
        assertEquals("已交金", edit.text(R.id.tv_order_status))
    }

    @Test
    fun addsAnOrderToAConfirmedReport() {
        confirm(file("下单客户"))
        val confirmed = mine().open("已确认").findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { confirmed.findText("下单客户") != null }
        confirmed.clickText("下单客户")
        val report = nextActivity()
        waitFor { report.findViewById<View>(R.id.btn_add_look_order).isShown }
        report.findViewById<View>(R.id.btn_add_look_order).performClick()
        val add = nextActivity()
        // The house type appearing means the form has been filled from the report, with customer
        // and consultant carried over.
        waitFor { add.text(R.id.tv_house_type) == "三室两厅" }
        assertEquals("下单客户", add.text(R.id.tv_customer_name))
        assertEquals("周顾问", add.text(R.id.tv_consultant_name))
        add.findViewById<View>(R.id.tv_house_type).performClick()
        // Two rows on from 三室两厅 is 五室三厅.
        pick(2)
        assertEquals("五室三厅", add.text(R.id.tv_house_type))
        add.type(R.id.et_customer_phone to "13900000009", R.id.et_floor to "3", R.id.et_unit to "2", R.id.et_room to "1201",
            R.id.et_house_area to "143", R.id.et_house_price to "500")
        add.findViewById<View>(R.id.tv_order_status).performClick()
        // The second status relabels the other amount as 首付金额*. The amounts are in 万, so 150 is
        // saved as down_payment "1500000" (150 × 10000) and the price 500 is listed as "500.0万元".
        pick(1)
        assertEquals("首付金额*", add.text(R.id.tv_other_money_title))
        add.type(R.id.et_deposit to "50000", R.id.et_other_money to "150", R.id.et_commission to "5000", R.id.et_bonus to "1000")
        add.findViewById<View>(R.id.btn_submit).performClick()
        // Submitting with no document attached is refused with a toast.
        assertEquals("请上传相关资料", lastToast())
        add.pickPhotos(188)
        Thread.sleep(600) // the button takes no second tap within 600 ms
        // The upload inside failedUpload fails. The picked image must still be in the form
        // afterwards so the retry can send it.
        failedUpload { add.findViewById<View>(R.id.btn_submit).performClick() }
        assertEquals(1, (add.findViewById<RecyclerView>(R.id.cy_doc).adapter as ChooseImageAdapter).images.size)
        Thread.sleep(600)
        add.findViewById<View>(R.id.btn_submit).performClick()
        waitFor { add.isFinishing }
        assertEquals("订单提交成功", lastToast())

        // After submitting, the order list opens, and the new order is expected on its page 1.
        val paid = nextActivity().page(R.id.vp_order, 1).findViewById<RecyclerView>(R.id.rv_order_list)
        waitFor { paid.findText("下单客户") != null }
        assertTrue(paid.findText("500.0万元") != null)
        val detail = heldOrder(paid.items()[0])
        assertEquals("五室三厅", detail.housetypename)
        assertEquals("1500000", detail.down_payment)
        assertEquals("50000", detail.earnest_money)
        assertEquals(1, detail.annesphoto.size)
    }

    @Test
    fun ordersByStatusTabsAndEditsKeepTheLoadedStatusTheDownPaymentAndClose() {
        // Makes three orders, in statuses "0", "1" and "3". The first uses 2765432 so that its
        // price in 万 has four decimals.
        order(confirm(file("交金客户")), "0", price = 2765432)
        order(confirm(file("首付客户")), "1")
        order(confirm(file("全款客户")), "3")
        val orders = mine().open("订单")
        // Tabs 0, 2 and 1 of vp_order should hold the "0", "3" and "1" orders, one each.
        for ((tab, name) in listOf(0 to "交金客户", 2 to "全款客户", 1 to "首付客户")) {
            val rows = orders.page(R.id.vp_order, tab).findViewById<RecyclerView>(R.id.rv_order_list)
            waitFor { rows.findText(name) != null }
            assertEquals(1, rows.items().size)
        }
        val paid = orders.page(R.id.vp_order, 1).findViewById<RecyclerView>(R.id.rv_order_list)
        val edit = paid.editOrder("首付客户")
        // Prices show in 万, so the default 2760000 reads "276". The house types must also have
        // loaded, since saving needs them.
        waitFor { edit.text(R.id.et_house_price) == "276" && edit.text(R.id.tv_house_type) == "三室两厅" }
        assertEquals("已首付", edit.text(R.id.tv_order_status))
        // Entering 300 saves the price as 300万, listed as "300.0万元".
        edit.type(R.id.et_house_price to "300")
        edit.findViewById<View>(R.id.tv_submit).performClick()
        waitFor { edit.isFinishing }
        assertEquals("订单修改成功", lastToast())
        waitFor { paid.findText("300.0万元") != null }
        // 按揭中 sends the shown 首付金额 as the down payment, as 已首付 does
        val mortgaged = paid.items()[0]
        val mortgage = paid.editOrder("首付客户")
        // The 1000000 down payment that order() sent for status "1" shows as 100, in 万.
        assertEquals("100", mortgage.text(R.id.et_other_money))
        mortgage.findViewById<View>(R.id.tv_order_status).performClick()
        pick(1)
        assertEquals("按揭中", mortgage.text(R.id.tv_order_status))
        mortgage.findViewById<View>(R.id.tv_submit).performClick()
        waitFor { mortgage.isFinishing }
        assertEquals("1000000", heldOrder(mortgaged).down_payment)
        // 已关闭 hides the other amount and does not ask for it
        val deposits = orders.page(R.id.vp_order, 0).findViewById<RecyclerView>(R.id.rv_order_list)
        // Taken before the edit for the same reason as the row above.
        val closed = deposits.items()[0]
        val close = deposits.editOrder("交金客户")
        // 2765432 / 10000 = 276.5432, shown with all four decimals.
        waitFor { close.text(R.id.et_house_price) == "276.5432" }
        close.findViewById<View>(R.id.tv_order_status).performClick()
        // Four rows down selects the status that is saved as "4". The unchanged price must come
        // back exactly as 2765432.
        pick(4)
        close.findViewById<View>(R.id.tv_submit).performClick()
        waitFor { close.isFinishing }
        assertEquals("订单修改成功", lastToast())
        assertEquals("4" to "2765432", heldOrder(closed).run { status to totalprice })
    }

    @Test
    fun deletesAnOrderOnConfirmation() {
        order(confirm(file("删除客户")), "0")
        val rows = mine().open("订单").page(R.id.vp_order, 0)
        waitFor { rows.findText("删除客户") != null }
        // Here rows is the whole tab page, not its list, so its empty_layout can be checked once
        // the only order is deleted.
        rows.clickText("删除客户")
        val edit = nextActivity() as FragmentActivity
        waitFor { edit.text(R.id.tv_customer_name) == "删除客户" }
        edit.findViewById<View>(R.id.tv_delete).performClick()
        // The delete button asks in a dialog tagged "confirm", and its right button confirms.
        val sure = edit.dialog("confirm")
        assertEquals("确定删除？", sure.findViewById<TextView>(R.id.dialog_common_content).text)
        sure.findViewById<View>(R.id.dialog_common_right_button).performClick()
        waitFor { edit.isFinishing }
        assertEquals("删除成功", lastToast())
        waitFor { rows.findViewById<View>(R.id.empty_layout).isShown }
    }

    @Test
    fun orderDetailShowsTheOrderAndItsPhotos() {
        // With status "1", order() sends 1000000 as the down payment, which the detail screen
        // shows under 首付. photos = 2 uploads the same image twice.
        order(confirm(file("详情客户")), "1", photos = 2)
        val confirmed = mine().open("已确认").findViewById<RecyclerView>(R.id.rv_report_list)
        waitFor { confirmed.findText("详情客户") != null }
        confirmed.clickText("详情客户")
        val report = nextActivity()
        // Once a report has an order, its button reads 查看订单 and opens the order detail.
        waitFor { report.text(R.id.btn_add_look_order) == "查看订单" }
        report.findViewById<View>(R.id.btn_add_look_order).performClick()
        val detail = nextActivity()
        waitFor { detail.text(R.id.tv_customer_name) == "详情客户" }
        assertEquals("三室两厅", detail.text(R.id.tv_house_type))
        // The address joins the building "3", unit "1" and room "1201" that order() sent.
        assertEquals("3栋1单元1201室", detail.text(R.id.tv_house_address))
        assertEquals("已首付", detail.text(R.id.tv_order_status))
        assertEquals("首付", detail.text(R.id.tv_payment_title))
        assertEquals("1000000", detail.text(R.id.tv_payment))
        val photos = (detail.findViewById<RecyclerView>(R.id.cy_doc).adapter as ChooseImageAdapter).images
        assertEquals(2, photos.size)
        // The first photo's showPath is fetched as a URL, and its byte count must equal the local
        // file's length.
        assertEquals(image().length(), URL(photos[0].showPath).readBytes().size.toLong())
    }

    // ---- how the tests act: the Mine tab, tabs, lists, pickers, dialogs, photos

    private fun mine(): View {
        // Launches MainActivity and switches to the Mine tab. The 待处理 entry appearing shows that
        // the tab's content has loaded.
        val root = launch(MainActivity::class.java).window.decorView
        root.findViewById<View>(R.id.tab_main).clickText("我的")
        waitFor { root.findText("待处理") != null }
        return root
    }

    private fun View.open(menu: String): Activity {
        // Entries below the first screenful are not found until the Mine list is scrolled by 2000
        // px.
        if (findText(menu) == null) findViewById<RecyclerView>(R.id.cy_mine_content).scrollBy(0, 2000)
        clickText(menu)
        return nextActivity()
    }


    /**
     * Sets each EditText, found by id, to its paired text in the order given.
     */
    private fun Activity.type(vararg fields: Pair<Int, String>) = fields.forEach { findViewById<EditText>(it.first).setText(it.second) }



    /** Taps this order's row; its edit screen once the house types that 保存 needs have come. */
    private fun View.editOrder(name: String): Activity {
        clickText(name)
        return (nextActivity() as EditOrderActivity).also { e -> waitFor { e.viewModel.houseTypeResponse.value != null } }
    }



    /** Drags the shown picker's wheel down by rows, as a finger would, and confirms. */
    private fun pick(rows: Int, wheelId: Int = R.id.options1) {
        // The picker is the most recent dialog and must still be open.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val wheel = dialog.findViewById<WheelView>(wheelId)
        // Measuring with unspecified specs gives measuredHeight a value. The drag length is
        // derived from it, and would be zero without it.
        wheel.measure(0, 0)
        // One row is a fifth of the wheel's height. The finger starts at y = 500 and ends `rows`
        // rows higher: a 250 px wheel with rows = 2 ends at 500 − 2 × 50 = 400. A negative count
        // ends lower instead.
        val to = 500f - rows * wheel.measuredHeight / 5f
        val t = SystemClock.uptimeMillis()
        // Down, move and up are sent at 0, 500 and 1000 ms after one start time, all at x = 10.
        for ((action, at, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 0L, 500f), Triple(MotionEvent.ACTION_MOVE, 500L, to), Triple(MotionEvent.ACTION_UP, 1000L, to)))
            wheel.onTouchEvent(MotionEvent.obtain(t, t + at, action, 10f, y, 0))
        // Runs a second of main-looper time so posted scroll work completes, then drives
        // computeScroll twice before the confirm view is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        repeat(2) { wheel.computeScroll() }
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
    }

    /** Returns from the gallery with one small image picked, as PictureSelector hands it back. */
    private fun Activity.pickPhotos(requestCode: Int) {
        // The picked item uses the temp image as both its original and its compressed path.
        val picked = LocalMedia().apply { path = image().path; compressPath = path }
        // Delivers the result straight to this activity under the given request code, as a
        // RESULT_OK return from the gallery.
        shadowOf(this).callOnActivityResult(requestCode, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(picked)))
        shadowOf(Looper.getMainLooper()).idle() // the picked photos are laid out before the next tap
    }

    /**
     * An 8×8 RGB PNG written into the test's temp folder on first use; later calls return the same
     * file.
     */
    private fun image(): File = File(tmp.root, "photo.png").apply { if (!exists()) ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }

    // ---- what other roles and earlier steps left on the server, through the app's own calls

    /** An assistant's own report (自拓) at 滨江花园 for noon of today plus days; returns its id. */
    private fun file(name: String, days: Long = 0): String {
        // Noon in the local zone, today plus days, as epoch seconds, so days = -1 gives yesterday
        // at noon.
        val time = LocalDate.now().plusDays(days).atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond()
        ZTReportVM().run {
            assistantReportZiTuo("H1", "滨江花园", name, 1, "13900000001", time, "2", 0, "")
            waitFor { submitReportResponse.value == true }
        }
        // Each filing logs a line matching "report N filed". The last such line gives this
        // report's id, and the !! throws if no line matches.
        return Regex("report (\\d+) filed").find(TestServer.server.log.last { " filed " in it })!!.groupValues[1]
    }

    /**
     * Confirms with the current time, 两房, no photos and consultant 周顾问. It returns the same id so
     * calls chain as order(confirm(file(...))).
     */
    private fun confirm(id: String): String = id.also {
        HandleReportVM().run {
            assistantSureReport(id, System.currentTimeMillis() / 1000, "两房", arrayListOf(), arrayListOf(), "601", "周顾问")
            waitFor { sureReportResponse.value == true }
        }
    }

    /** The report of this number as the server holds it. */
    private fun heldReport(id: String) = HandleReportVM().run {
        // Uses a new view model per call, fetches the detail and returns its first non-null value.
        getReportDetail(id)
        waitFor { reportDetailResponse.value != null }
        reportDetailResponse.value!!
    }

    /** The order of this list row as the server holds it. */
    private fun heldOrder(row: Any?) = OrderDetailVM().run {
        // The row must be an OrderListBean, or the cast throws; its orderid is what gets fetched.
        getOrderDetail((row as OrderListBean).orderid)
        waitFor { orderDetailResponse.value != null }
        orderDetailResponse.value!!
    }

    /** An order of 三室两厅 3栋1单元1201室, 276万 unless told, in that status, with photos uploaded from here. */
    private fun order(reportId: String, status: String, photos: Int = 1, price: Int = 2760000) = AddOrderVM().run {
        // The two amounts after 50000 are 1000000 only for status "1" and 2760000 only for status
        // "3", and 0 otherwise. The photos are copies of the one temp image, given by local path.
        assistantSubmitOrder(reportId, "13900000001", "A1", "三室两厅", "89", "3", "1", "1201", price, status, 50000,
            if (status == "1") 1000000 else 0, if (status == "3") 2760000 else 0, 5000, 1000,
            ArrayList(List(photos) { PickImage().apply { showPath = image().path } }))
        waitFor { submitResponse.value == true }
    }
}
