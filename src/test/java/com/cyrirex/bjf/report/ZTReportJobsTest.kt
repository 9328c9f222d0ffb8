/*
 * Files ZT reports as each role and checks where each report turns up afterwards. Store owner,
 * channel agent and manager reach the form straight from the Mine menu, while assistant and
 * consultant go through the kind chooser. Each filing test then finds the report in that role's
 * own list, and most also check the assistant's new-report screen through assistantSeesNew.
 * fileFor() is the shared last step and asserts the success toast, so a refused form fails there.
 */
package com.cyrirex.bjf.report

import android.app.Activity
import com.cyrirex.bjf.R
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.lastToast
import com.cyrirex.bjf.type
import com.cyrirex.bjf.waitFor
import com.cyrirex.bjf.text
import com.cyrirex.bjf.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date

/** The self-sourced (ZT) form, per role, from the Mine tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp") // the whole Mine menu and house list in sight
class ZTReportJobsTest {

    /**
     * Fills only the name and phone fields, taps submit and waits for the form to close.
     */
    private fun Activity.fileFor(customer: String) {
        type(R.id.et_customer_name, customer)
        type(R.id.et_customer_phone, "13912345678")
        tap(R.id.btn_submit)
        waitFor { isFinishing }
        assertEquals("提交成功", lastToast())
    }

    @Test
    fun storeOwnerFillsEveryFieldAndSeesTheReportInHisList() {
        val mine = mineTab(Users.STORE_OWNER)
        val form = mine.open("填写报备")
        assertEquals("填写报备", form.text(R.id.title_center))
        // The store owner's project field opens on its placeholder, unlike the forms for the roles
        // below, which open with a project already shown.
        form.waitShown("请选择项目")
        form.pick(R.id.tv_house_name, 1)
        form.pick(R.id.tv_customer_sex, 1)
        form.type(R.id.et_customer_phone_other, "13987654321")
        form.pick(R.id.tv_look_number, 3)
        // Walk type row 1 is the self-drive option, which is what makes the plate field required.
        form.pick(R.id.tv_walk_type, 1)
        form.type(R.id.et_number_plate, "粤A12345")
        form.pickTime(R.id.tv_reser_time, 9, 30)
        val today = SimpleDateFormat("yyyy/MM/dd").format(Date())
        // The form shows the picked day with dashes, while the detail page below shows the same
        // day with slashes.
        assertEquals(today.replace('/', '-') + " 09:30", form.text(R.id.tv_reser_time))
        form.fileFor("刘先生")

        val detail = mine.open("报备列表").open("刘先生")
        detail.waitShown("翠湖雅苑")
        // The detail joins both phone numbers with a comma and shows row 3 of the look-number
        // picker as 3.
        assertEquals(listOf("男", "13912345678,13987654321", "$today 09:30", "3", "自驾", "粤A12345"),
            listOf(R.id.tv_customer_sex, R.id.tv_customer_phone, R.id.tv_reser_time, R.id.tv_look_number, R.id.tv_walk_type,
                R.id.tv_number_plate).map { detail.text(it) })
        assistantSeesNew("刘先生")
    }

    @Test
    fun channelAgentFilesWithHisStoreName() {
        val mine = mineTab(Users.CHANNEL_AGENT)
        val form = mine.open("填写报备")
        form.waitShown("门店名称")
        form.pick(R.id.tv_house_name, 0)
        form.type(R.id.et_store_name, "城西地产")
        form.fileFor("黄先生")
        mine.open("报备列表").open("黄先生").waitShown("城西地产")
        assistantSeesNew("黄先生")
    }

    @Test
    fun assistantFilesSelfSourcedThroughTheKindChooser() {
        val mine = mineTab(Users.ASSISTANT)
        val form = mine.open("填写报备").open("自拓报备")
        form.waitShown("滨江花园")
        form.fileFor("马先生")
        mine.open("待处理").waitShown("马先生")
    }

    @Test
    fun consultantFilesSelfSourcedForHisProject() {
        val mine = mineTab(Users.CONSULTANT)
        val form = mine.open("填写报备").open("自拓报备")
        form.waitShown("滨江花园")
        form.fileFor("何女士")
        mine.open("我的报备").waitShown("何女士")
        assistantSeesNew("何女士")
    }

    @Test
    fun managerFilesForHisProject() {
        val mine = mineTab(Users.MANAGER)
        val form = mine.open("填写报备")
        form.waitShown("滨江花园")
        form.fileFor("罗先生")
        mine.open("报备列表").waitShown("罗先生")
        assistantSeesNew("罗先生")
    }

    @Test
    fun missingFieldsAreRefusedWithTheirMessages() {
        val mine = mineTab(Users.STORE_OWNER)
        val form = mine.open("填写报备")
        form.waitShown("请选择项目")
        val refusals = mutableListOf<String?>()
        // Each submit records the toast it produced, so the list below gives the order in which
        // the fields are checked.
        fun submit() { form.tap(R.id.btn_submit); refusals.add(lastToast()) }
        submit()
        form.type(R.id.et_customer_name, "刘先生")
        submit()
        form.type(R.id.et_customer_phone, "13912345678")
        form.pick(R.id.tv_walk_type, 1)
        // Picking walk type row 1 makes the plate a required field, and the missing plate is the
        // next refusal.
        submit()
        form.type(R.id.et_number_plate, "粤A12345")
        submit()
        // Name, phone and plate are all checked before the project, which is still unset at the
        // last submit.
        assertEquals(listOf("请输入客户姓名", "请输入客户电话", "请输入客户车牌号", "请选择项目"), refusals)
        assertFalse(form.isFinishing)
        // Every submit was refused, so the report list is empty.
        mine.open("报备列表").waitShown("暂无数据")
    }
}
