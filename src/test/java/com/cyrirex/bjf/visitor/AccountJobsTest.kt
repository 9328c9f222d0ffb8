/*
 * Tests what a visitor does from the Mine tab: member login, agent and store registration, a
 * one-off report from a house page, and forms that refuse bad input. Each flow types into the
 * screen and gets an SMS code through smsCode, which types the code the server recorded for that
 * mobile. It then submits and checks the toast, the role UserLoginBiz now holds, and what the Mine
 * tab shows. registerStore fills the shared store form and leaves the place choice to each caller.
 */
package com.cyrirex.bjf.visitor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.clickText
import com.cyrirex.bjf.config.UserLoginBiz
import com.cyrirex.bjf.failedUpload
import com.cyrirex.bjf.lastToast
import com.cyrirex.bjf.module.agent.AgentRegisterActivity
import com.cyrirex.bjf.module.assistant.adapter.ChooseImageAdapter
import com.cyrirex.bjf.module.business.ZTReportActivity
import com.cyrirex.bjf.module.login.MemberLoginActivity
import com.cyrirex.bjf.module.login.PrivacyActivity
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.module.store.StoreRegisterActivity
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.pick
import com.cyrirex.bjf.type
import com.cyrirex.bjf.waitFor
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {


    /** Taps the send-code button and types the code the server sent once it counts down. */
    private fun Activity.smsCode(send: Int, mobile: String, code: Int) {
        val button = findViewById<TextView>(send)
        button.performClick()
        // The countdown text and the disabled button show that the send call has finished, so
        // lastCode has a code to type.
        waitFor { button.text.endsWith("秒后重新获取") && !button.isEnabled }
        type(code, TestServer.server.lastCode(mobile)!!)
    }

    @Test
    fun memberLoginShowsTheRolesMenu() {
        val main = visitorOnMain()
        main.tab("我的").clickText("会员登录")
        val login = nextActivity() as MemberLoginActivity
        for (link in listOf("《用户协议》", "《隐私政策》")) {
            login.window.decorView.clickText(link)
            val page = (nextActivity() as PrivacyActivity).findViewById<WebView>(R.id.webview)
            // Both agreement links must open PrivacyActivity on the same page.
            assertEquals("http://agreement.example/apph5/appagreement.html", shadowOf(page).lastLoadedUrl)
        }
        login.type(R.id.et_phone, "1380000000") // ten digits
        assertFalse(login.findViewById<View>(R.id.tv_send_code).isEnabled)
        login.type(R.id.et_phone, Users.ASSISTANT)
        login.smsCode(R.id.tv_send_code, Users.ASSISTANT, R.id.et_code)
        login.findViewById<View>(R.id.btn_login).performClick()
        waitFor { login.isFinishing }
        // Logging in as the assistant sets role "3", and Mine then shows the assistant's name and
        // report tabs.
        assertEquals("3", UserLoginBiz.getInstance().roleId)
        main.window.decorView.assertShows("陈助理", "待处理", "已确认", "已退回")
    }

    @Test
    fun agentRegistersWithAnIdPhotoAndIsLoggedIn() {
        val main = visitorOnMain()
        main.tab("我的").clickText("经纪人注册")
        val form = nextActivity() as AgentRegisterActivity
        form.type(R.id.et_name, "林经纪")
        form.type(R.id.et_phone, "13900000021")
        form.smsCode(R.id.btn_send_code, "13900000021", R.id.et_sms_code)
        form.type(R.id.et_store, "城东地产")
        form.findViewById<View>(R.id.cy_photos).clickText("添加图片")
        // A 64-byte temp file is handed back as the picker's selection through receiveResult, as
        // if it had been chosen on the picker screen.
        val photo = File.createTempFile("idcard", ".jpg").apply { writeBytes(ByteArray(64)) }
        val picked = arrayListOf(LocalMedia().apply { path = photo.path; compressPath = photo.path })
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked))
        shadowOf(Looper.getMainLooper()).idle() // the picked photos are laid out before the next tap
        assertEquals(ContextCompat.getColor(form, R.color.text_black), form.findViewById<TextView>(R.id.title_center).currentTextColor)
        // The first submit runs while uploads fail. Afterwards the adapter must still hold the one
        // photo, and the second submit succeeds once the guard has passed.
        failedUpload { form.findViewById<View>(R.id.btn_submit).performClick() }
        assertEquals(1, (form.findViewById<RecyclerView>(R.id.cy_photos).adapter as ChooseImageAdapter).images.size)
        Thread.sleep(600) // the button takes no second tap within 600 ms
        form.findViewById<View>(R.id.btn_submit).performClick()
        waitFor { form.isFinishing }
        assertEquals("注册成功", lastToast())
        // The server logs the stored image with its size, which must match the 64 bytes written
        // above.
        assertTrue(TestServer.server.log.any { it.startsWith("image stored: img/") && it.endsWith("(64 bytes)") })
        // Registration logs the new agent in with role "2".
        assertEquals("2", UserLoginBiz.getInstance().roleId)
        main.window.decorView.assertShows("林经纪", "13900000021", "城东地产")
    }

    /** Opens the store form from the Mine tab, fills it, leaves the place to choose once the place list is read, and submits. */
    private fun MainActivity.registerStore(store: String, address: String, manager: String, mobile: String, choose: (TextView) -> Unit) {
        tab("我的").clickText("门店注册")
        val form = nextActivity() as StoreRegisterActivity
        form.type(R.id.et_store_name, store)
        val place = form.findViewById<TextView>(R.id.tv_store_provice)
        waitFor { place.text.isNotEmpty() } // the place list has been read
        // choose runs only after the place list has been read, so it can either open the picker or
        // check the preselected place.
        choose(place)
        form.type(R.id.et_store_address, address)
        form.type(R.id.et_manager_name, manager)
        form.type(R.id.et_manager_phone, mobile)
        form.smsCode(R.id.btn_send_code, mobile, R.id.et_sms_code)
        form.findViewById<View>(R.id.btn_submit).performClick()
        waitFor { form.isFinishing }
    }

    @Test
    fun storeRegistersWithItsPlaceAndIsLoggedIn() {
        val main = visitorOnMain()
        main.registerStore("西湖房产", "文三路1号", "钱店长", "13900000031") { place ->
            place.performClick()
            // These three indexes pick the place that then reads 浙江省,杭州市,西湖区.
            pick(10, 0, 4)
            assertEquals("浙江省,杭州市,西湖区", place.text.toString())
        }
        assertEquals("注册成功", lastToast())
        // Store registration logs in with role "1", and Mine shows the store menu with 填写报备 and
        // 报备列表.
        assertEquals("1", UserLoginBiz.getInstance().roleId)
        main.window.decorView.assertShows("西湖房产", "13900000031", "填写报备", "报备列表")
    }

    @Test
    fun storeRegisteredAtThePreselectedPlaceSendsItsCodes() {
        visitorOnMain().registerStore("桐庐房产", "迎春路1号", "孙店长", "13900000032") { place ->
            assertEquals("浙江省,杭州市,桐庐县", place.text.toString())
        }
        // With nothing picked, the preselected place is submitted, and its three codes appear
        // comma-joined in the registration log line.
        assertTrue(TestServer.server.log.any { it.contains(" in 330000,330100,330122 registered") })
    }

    @Test
    fun oneOffReportFilesTheCustomerAndMakesTheUserAnAgent() {
        val main = visitorOnMain()
        main.openHouse("滨江花园").window.decorView.clickText("报备客户")
        val form = nextActivity() as ZTReportActivity
        form.window.decorView.assertShows("滨江花园") // the house, chosen once the house list has come
        form.type(R.id.et_customer_name, "周客户")
        form.type(R.id.et_customer_phone, "13911112222")
        form.type(R.id.et_agent_name, "吴经纪")
        form.type(R.id.et_agent_mobile, "13900000041")
        form.smsCode(R.id.tv_send_code, "13900000041", R.id.et_agent_sms_code)
        form.findViewById<View>(R.id.btn_submit).performClick()
        waitFor { form.isFinishing }
        assertEquals("提交成功", lastToast())
        // The one-off report is logged with source 2 and status 1. Its agent mobile then logs the
        // user in as role "2".
        assertTrue(TestServer.server.log.any { it.contains("for 周客户 at 滨江花园 (source 2, status 1)") })
        assertEquals("2", UserLoginBiz.getInstance().roleId)
        main.tab("我的").assertShows("吴经纪", "13900000041")
    }

    @Test
    fun formsRefuseWhatTheirCodeChecks() {
        val main = visitorOnMain()
        main.tab("我的").clickText("会员登录")
        val login = nextActivity() as MemberLoginActivity
        login.type(R.id.et_phone, Users.ASSISTANT)
        login.smsCode(R.id.tv_send_code, Users.ASSISTANT, R.id.et_code)
        // Types a code that must differ from the one sent: 000000, or 111111 if 000000 happens to
        // be the sent code.
        login.type(R.id.et_code, "000000".takeIf { it != TestServer.server.lastCode(Users.ASSISTANT) } ?: "111111")
        login.findViewById<View>(R.id.btn_login).performClick()
        waitFor { lastToast() == "验证码错误" }
        // A wrong code leaves the login screen open and no one logged in.
        assertFalse(login.isFinishing)
        assertFalse(UserLoginBiz.getInstance().detectUserLoginStatus())

        main.window.decorView.clickText("经纪人注册")
        val agent = nextActivity() as AgentRegisterActivity
        agent.type(R.id.et_name, "林经纪")
        agent.type(R.id.et_phone, "13900000021")
        agent.findViewById<View>(R.id.btn_submit).performClick()
        // The agent form refuses a submit when no code has been sent, even with the name and phone
        // filled in.
        assertEquals("请先发送验证码", lastToast())

        main.window.decorView.clickText("门店注册")
        (nextActivity() as StoreRegisterActivity).findViewById<View>(R.id.btn_submit).performClick()
        // An empty store form is refused at its first check, the store's full name.
        assertEquals("请输入门店全称", lastToast())
    }
}
