/*
 * Tests the Mine tab for each seeded role: its header texts and menu, which screens the header
 * areas and menu entries open, invitation links and the QR code, profile completion with photos,
 * and logging out or an expired login. The helpers mineTab and menu are internal so that
 * MessageFeedbackJobsTest can use them too. mineTab logs in first when it is given a mobile;
 * otherwise it uses whatever session is stored. A tap's screen is identified by the next started
 * activity. Helpers such as later wait out the app's double-tap guards between repeated taps.
 */
package com.cyrirex.bjf.mine

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.clickText
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.dialog
import com.cyrirex.bjf.findText
import com.cyrirex.bjf.lastToast
import com.cyrirex.bjf.launch
import com.cyrirex.bjf.loginAs
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.waitFor
import com.cyrirex.bjf.await
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** MainActivity of the seed user of this mobile (else of the session's user), on the Mine tab once its header has loaded. */
internal fun mineTab(mobile: String? = null): MainActivity {
    // With no mobile there is no login, so the tab shows whichever user is already stored; the
    // last step of agentCompletesTheProfileWithIdPhotos relies on this.
    mobile?.let { loginAs(it) }
    val main = launch(MainActivity::class.java)
    main.findViewById<View>(R.id.tab_main).clickText("我的")
    // The lookup is nullable because tv_name may not exist until the header row is bound. A
    // non-empty name means the user's header data has loaded.
    waitFor { main.findViewById<TextView?>(R.id.tv_name)?.text?.isNotEmpty() == true }
    return main
}

/** Clicks the Mine tab's menu entry showing this text. */
internal fun MainActivity.menu(text: String) = findViewById<View>(R.id.cy_mine_content).clickText(text)

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class MineTabJobsTest {

    // header holds texts that must appear somewhere in the Mine list. search, balance and
    // commission name the screens opened by those header areas. menu is the exact ordered list of
    // menu labels. opens maps menu texts to screen simple names.
    private class Role(val mobile: String, val header: List<String>, val search: String, val balance: String,
                       val commission: String, val menu: List<String>, val opens: Map<String, String>)

    // Every role's menu has these two entries and they open the same screens for all roles, so
    // they are merged into each role's opens map.
    private val shared = mapOf("我的钱包" to "WalletActivity", "意见反馈" to "FeedbackActivity")

    // For the store agent, the balance and commission areas show order counts and both open
    // AgentOrderActivity. Every other role opens WalletActivity and EstimatedActivity there.
    private val roles = listOf(
        Role(Users.STORE_OWNER, listOf("城东地产", "13800000001", "500.00", "账户余额(元)", "预估佣金(元)"),
            "StoreSearchActivity", "WalletActivity", "EstimatedActivity",
            listOf("填写报备", "邀请经纪人", "报备列表", "经纪人列表", "请佣列表", "我的钱包", "更换店长", "意见反馈", "退出"),
            mapOf("填写报备" to "ZTReportActivity", "报备列表" to "StoreReportListActivity",
                "经纪人列表" to "StoreAgentListActivity", "请佣列表" to "CommissionActivity")),
        Role(Users.CHANNEL_AGENT, listOf("李经纪", "13800000002", "300.00", "账户余额(元)", "预估佣金(元)"),
            "AgentSearchActivity", "WalletActivity", "EstimatedActivity",
            listOf("填写报备", "报备列表", "我的钱包", "请佣列表", "邀请经纪人", "我的门店", "意见反馈", "退出"),
            mapOf("填写报备" to "ZTReportActivity", "报备列表" to "AgentReportListActivity",
                "请佣列表" to "CommissionActivity", "我的门店" to "AgentStoreActivity")),
        Role(Users.STORE_AGENT, listOf("赵店员", "13800000012", "城东地产", "待结佣订单(个)", "已结佣订单(个)"),
            "AgentSearchActivity", "AgentOrderActivity", "AgentOrderActivity",
            listOf("填写报备", "报备列表", "我的钱包", "邀请经纪人", "我的门店", "意见反馈", "退出"),
            mapOf("填写报备" to "ZTReportActivity", "报备列表" to "AgentReportListActivity", "我的门店" to "AgentStoreActivity")),
        Role(Users.ASSISTANT, listOf("陈助理", "商务助理", "13800000003", "1000.00", "预估提成(元)"),
            "AssistantSearchActivity", "WalletActivity", "EstimatedActivity",
            listOf("待处理", "已确认", "已退回", "填写报备", "请佣列表", "我的钱包", "订单", "邀请经纪人", "意见反馈", "退出"),
            mapOf("待处理" to "NewReportActivity", "已确认" to "ReportListActivity", "已退回" to "ReportListActivity",
                "填写报备" to "ChooseRTActivity", "请佣列表" to "CommissionActivity", "订单" to "OrderListActivity")),
        Role(Users.CONSULTANT, listOf("周顾问", "置业顾问", "13800000006", "200.00", "预估提成(元)"),
            "ConsultantSearchActivity", "WalletActivity", "EstimatedActivity",
            listOf("我的报备", "退回报备", "报备完善", "填写报备", "我的钱包", "邀请经纪人", "意见反馈", "退出"),
            mapOf("我的报备" to "ConReportListActivity", "退回报备" to "ConReportListActivity",
                "报备完善" to "PerfectReportActivity", "填写报备" to "ChooseRTActivity")),
        Role(Users.CHANNEL_STAFF, listOf("孙渠道", "渠道经理", "13800000007", "800.00", "预估提成(元)"),
            "ChannelSearchActivity", "WalletActivity", "EstimatedActivity",
            listOf("我的门店(2)", "经纪人(2)", "我的钱包", "订单动态", "报备动态", "邀请用户", "小组成员", "意见反馈", "退出"),
            mapOf("我的门店" to "ChannelStoreListActivity", "经纪人" to "ChannelAgentsActivity", "订单动态" to "OrderDynamicActivity",
                "报备动态" to "ReportDynamicActivity", "小组成员" to "ChannelGroupActivity")),
        Role(Users.MANAGER, listOf("郑经理", "案场经理", "13800000008", "0.00", "预估提成(元)"),
            "ManagerSearchActivity", "WalletActivity", "EstimatedActivity",
            listOf("我的订单", "报备列表", "案场人员", "填写报备", "我的钱包", "邀请经纪人", "意见反馈", "退出"),
            mapOf("我的订单" to "OrderListActivity", "报备列表" to "ManagerReportsActivity", "案场人员" to "ManagersActivity",
                "填写报备" to "ZTReportActivity")),
    )

    // Runs the tap and returns the simple class name of the activity it started, so screens are
    // compared by name without importing their classes.
    private fun opened(click: () -> Unit): String {
        click()
        return nextActivity().javaClass.simpleName
    }

    @Test
    fun eachRoleSeesItsHeaderAndMenuAndEachEntryOpensItsScreen() {
        for (role in roles) {
            val main = mineTab(role.mobile)
            val content = main.findViewById<RecyclerView>(R.id.cy_mine_content)
            role.header.forEach { assertTrue("${role.mobile}: $it", content.findText(it) != null) }
            // Child 0 is the header, and each later child is one menu cell. A count is appended in
            // parentheses only when tv_count is shown: a cell labelled 我的门店 showing 2 becomes
            // "我的门店(2)".
            val menu = (1 until content.childCount).map { content.getChildAt(it) }.map { cell ->
                val count = cell.findViewById<TextView>(R.id.tv_count)
                cell.findViewById<TextView>(R.id.tv_menu).text.toString() + if (count.isShown) "(${count.text})" else ""
            }
            assertEquals(role.mobile, role.menu, menu)
            // Builds a click action for a view id, typed as () -> Unit so that it fits opened.
            val header = { id: Int -> { content.findViewById<View>(id).performClick(); Unit } }
            assertEquals(role.search, opened(header(R.id.cl_search)))
            assertEquals("MessageActivity", opened(header(R.id.iv_message)))
            assertEquals(role.balance, opened(header(R.id.tv_balance)))
            assertEquals(role.commission, opened(header(R.id.tv_commission)))
            (role.opens + shared).forEach { (text, screen) -> assertEquals("${role.mobile}: $text", screen, opened { main.menu(text) }) }
        }
    }

    /** The link the share dialog shows; copies it with "去粘贴". */
    private fun copyLink(main: MainActivity): String {
        // The link dialog is shown under the fragment tag "exit", the same tag the logout confirm
        // dialog uses below.
        val dialog = main.dialog("exit")
        // removePrefix leaves the text unchanged when the label is missing; the regex checks in
        // the callers would then fail.
        val link = dialog.findViewById<TextView>(R.id.dialog_common_content).text.removePrefix("好友邀请链接：").toString()
        dialog.clickText("去粘贴")
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Tapping 去粘贴 must put exactly the shown link on the clipboard as its first item.
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text)
        // The expected toast text begins with a space, and the comparison is exact.
        assertEquals(" 已复制", ShadowToast.getTextOfLatestToast())
        // Waiting until the dialog is removed stops the next lookup by the same tag from finding
        // this old dialog.
        waitFor { main.supportFragmentManager.findFragmentByTag("exit") == null }
        return link
    }

    /** Lets the double-tap guards (clickWithTrigger's, the picture picker's) pass again. */
    private fun later() {
        // Both the wall clock and Robolectric's main-looper clock move forward 850 ms, because a
        // guard may measure time with either one.
        Thread.sleep(850)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(850))
    }

    @Test
    fun channelStaffInvitesAnAgentAndAStoreByLinkAndByQrCode() {
        val main = mineTab(Users.CHANNEL_STAFF)
        main.menu("邀请用户")
        main.dialog("share").clickText("邀请经纪人")
        // The host is matched loosely with .+, but the path and query must match exactly, with
        // storeid empty for this role.
        assertTrue(Regex("http://.+/invite/agent\\?uid=701&storeid=&adminid=1613").matches(copyLink(main)))
        later()
        main.menu("邀请用户")
        main.dialog("share").clickText("邀请门店")
        // Same query as the agent link; only the path differs.
        assertTrue(Regex("http://.+/invite/store\\?uid=701&storeid=&adminid=1613").matches(copyLink(main)))
        later()
        main.menu("邀请用户")
        main.dialog("share").clickText("邀请二维码")
        val qr = nextActivity().findViewById<ImageView>(R.id.iv_qr_code)
        waitFor { qr.drawable is BitmapDrawable }
        val bitmap = (qr.drawable as BitmapDrawable).bitmap
        // getPixels fills one ARGB int per pixel, row by row, with a stride equal to the width,
        // which is the layout RGBLuminanceSource reads.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // decode throws if no QR code is found in the binarized image, which fails the test.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        // matches needs the whole text, so the encoded link must end right after storeid=; unlike
        // the copied agent link, it carries no adminid.
        assertTrue(text, Regex("http://.+/invite/agent\\?uid=701&storeid=").matches(text))
    }

    @Test
    fun storeOwnerChangesManagerByTheTransferLink() {
        val main = mineTab(Users.STORE_OWNER)
        main.menu("邀请经纪人")
        // contains checks only the path and its first parameters, including the store id S1.
        main.dialog("share").clickText("邀请")
        assertTrue(copyLink(main).contains("/invite/agent?uid=101&storeid=S1"))
        // 更换店长 opens the link dialog directly, with no share chooser, so copyLink can read it
        // right away.
        main.menu("更换店长")
        assertTrue(Regex("http://.+/invite/transfer\\?uid=101&storeid=S1").matches(copyLink(main)))
    }

    /** Picks a photo into the group of this list (its "添加图片" tile and the picker's answer). */
    private fun addPhoto(supplement: Activity, list: Int) {
        // Waits out the picker's double-tap guard left by any earlier tap.
        later()
        supplement.findViewById<View>(list).clickText("添加图片")
        // Takes the picker launch that was started for a result, then clears the application's
        // queue so that later lookups of started activities skip the picker.
        val pick = shadowOf(supplement).nextStartedActivityForResult
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // Only the path of this small temporary file is passed back, as the compress path.
        val photo = File.createTempFile("photo", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Delivers the result the way the picker would: one LocalMedia pointing at the temporary
        // file.
        shadowOf(supplement).receiveResult(pick.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { compressPath = photo.path })))
        shadowOf(Looper.getMainLooper()).idle() // the picked photos are laid out before the next tap
    }

    /**
     * Taps 提交 with the picked photos. SupplementVM takes them out of the grids' lists and puts
     * them back uploaded from an IO thread, without telling the adapters, and a layout in between
     * finds the lists changed; so the screen is not run (no layout) until they are back.
     */
    private fun submitPhotos(supplement: Activity) {
        // Keeps references to the adapters' live image lists. A grid whose adapter is not a
        // ChooseImageAdapter is skipped.
        val grids = listOf(R.id.cy_photos1, R.id.cy_photos2).mapNotNull { (supplement.findViewById<RecyclerView>(it).adapter as? ChooseImageAdapter)?.images }
        val counts = grids.map { it.size }
        supplement.findViewById<View>(R.id.btn_submit).performClick()
        // Polls every 10 ms, for at most 10 s, until each list is back to its original size. On
        // timeout it simply returns, and the caller's waitFor decides the outcome.
        val end = System.currentTimeMillis() + 10000
        while (grids.map { it.size } != counts && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    /** Taps the header's picture; returns the screen it opened, if any. */
    private fun tapHeader(main: MainActivity): Activity? {
        main.findViewById<RecyclerView>(R.id.cy_mine_content).findViewById<View>(R.id.iv_header).performClick()
        // peekNextStartedActivity checks whether the tap started anything without consuming it,
        // and only then is the activity taken. A null result therefore means no screen opened.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.let { nextActivity() }
    }

    @Test
    fun agentCompletesTheProfileWithIdPhotos() {
        val main = mineTab(Users.CHANNEL_AGENT)
        val supplement = tapHeader(main)!!
        assertEquals("SupplementActivity", supplement.javaClass.simpleName)
        // Submitting with no photos is refused, with a toast naming the required ID photos.
        supplement.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请上传经纪人身份证正反面", lastToast())
        addPhoto(supplement, R.id.cy_photos1)
        submitPhotos(supplement)
        waitFor { supplement.isFinishing }
        assertEquals("完善成功", lastToast())
        // Waits out the header's double-tap guard before tapping it again.
        later()
        // Once the profile is complete, tapping the header on the same tab opens nothing.
        assertNull(tapHeader(main))
        // the server holds it: a new Mine tab no longer asks for it
        assertNull(tapHeader(mineTab()))
    }

    @Test
    fun storeOwnerCompletesTheProfileWithLicenceAndIdPhotos() {
        // This mobile is not listed in Users and is logged in directly. The header tap opening a
        // screen shows that its profile starts incomplete.
        val main = mineTab("13900000002")
        val supplement = tapHeader(main)!!
        addPhoto(supplement, R.id.cy_photos1)
        // With only the first grid filled, submitting is refused with a toast about the second
        // group.
        supplement.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请上传法人身份证正反面", lastToast())
        addPhoto(supplement, R.id.cy_photos2)
        submitPhotos(supplement)
        waitFor { supplement.isFinishing }
        assertEquals("完善成功", lastToast())
        // Reads the user back from the server; iswanshan being 1 shows the completion was stored,
        // not merely that the screen closed.
        assertEquals(1, HouseApiLoader.storeGetUser(MemoryStorage.INSTANCE.uniqid).await().data!!.iswanshan)
    }

    @Test
    fun logoutConfirmedEndsTheSessionAndShowsTheLoggedOutTab() {
        val main = mineTab(Users.CONSULTANT)
        // Read before logging out so the old session id can be tried against the server
        // afterwards.
        val uniqid = MemoryStorage.INSTANCE.uniqid
        main.menu("退出")
        // The logout confirm dialog is under the tag "exit".
        main.dialog("exit").clickText("确定")
        // ll_empty_mine is the tab's logged-out layout; when it is shown, the logout has finished.
        waitFor { main.findViewById<View>(R.id.ll_empty_mine).isShown }
        assertEquals("退出成功", lastToast())
        assertTrue(main.findViewById<View>(R.id.ll_empty_mine).findText("会员登录") != null)
        // The local login status must be cleared as well as the server session.
        assertTrue(!UserLoginBiz.getInstance().detectUserLoginStatus())
        // the server ended the session: its calls now answer that the login expired
        assertEquals("10080", HouseApiLoader.consultantGetUser(uniqid).await().code)
    }

    @Test
    fun expiredLoginAnsweredByTheServerLogsOut() {
        // a call that HouseErrorHandler handles: the assistant's message icon
        val main = mineTab(Users.ASSISTANT)
        // Ends the session on the server only, so the app still holds its login and its next call
        // gets the expired-login answer.
        HouseApiLoader.exitLogin(MemoryStorage.INSTANCE.uniqid).await()
        // The message icon's call meets the expired session; the expected result is the tab
        // switching to its logged-out layout.
        main.findViewById<RecyclerView>(R.id.cy_mine_content).findViewById<View>(R.id.iv_message).performClick()
        // Takes the MessageActivity the tap started so it does not linger for later lookups.
        nextActivity()
        waitFor { main.findViewById<View>(R.id.ll_empty_mine).isShown }
        assertEquals("登录过期，请重新登录", lastToast())
        assertTrue(!UserLoginBiz.getInstance().detectUserLoginStatus())
        // one that BaseErrorHandler handles: the consultant's header, loaded when the app is opened again
        loginAs(Users.CONSULTANT)
        HouseApiLoader.exitLogin(MemoryStorage.INSTANCE.uniqid).await()
        // A fresh MainActivity loads the header when the Mine tab is opened, and that load meets
        // the ended session.
        val again = launch(MainActivity::class.java)
        again.findViewById<View>(R.id.tab_main).clickText("我的")
        waitFor { again.findViewById<View>(R.id.ll_empty_mine).isShown }
        assertEquals("登录过期，请重新登录", lastToast())
        assertTrue(!UserLoginBiz.getInstance().detectUserLoginStatus())
    }
}
