/*
 * Exercises the Mine tab's message list and feedback screen against the test server's seeded data.
 * Messages are opened from the header icon, listed newest first, shown in detail, and deleted by a
 * long press followed by a confirm dialog. Reopening the list afterwards shows that the deletion
 * held on the server. The feedback test checks the send button's length rule, then checks that the
 * submitted text reached the server log.
 */
package com.cyrirex.bjf.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.clickText
import com.cyrirex.bjf.dialog
import com.cyrirex.bjf.findText
import com.cyrirex.bjf.lastToast
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class MessageFeedbackJobsTest {

    /**
     * Seeded message texts. The list order asserted below relies on newer having been sent after
     * older.
     */
    private val older = "滨江花园本周六举办开盘活动，请提前安排客户。"
    private val newer = "翠湖雅苑佣金方案已更新。"

    /**
     * Seeing the newer message means the list data has arrived. The activity is returned as well
     * so that dialogs can be looked up on it.
     */
    private fun openMessages(main: AppCompatActivity): Pair<AppCompatActivity, RecyclerView> {
        main.findViewById<RecyclerView>(R.id.cy_mine_content).findViewById<View>(R.id.iv_message).performClick()
        val messages = nextActivity() as AppCompatActivity
        val list = messages.findViewById<RecyclerView>(R.id.rv_message)
        waitFor { list.findText(newer) != null }
        return messages to list
    }

    /**
     * Reads only the rows currently attached as children, which on this tall screen is the whole
     * list. Rows without tv_content are skipped.
     */
    private fun RecyclerView.rows() = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.tv_content)?.text?.toString() }

    @Test
    fun messagesAreListedReadAndDeletedAfterConfirming() {
        val main = mineTab(Users.ASSISTANT)
        val (messages, list) = openMessages(main)
        assertEquals(listOf(newer, older), list.rows())

        list.clickText(newer)
        val detail = nextActivity()
        waitFor { detail.findViewById<TextView>(R.id.tv_content).text == newer }
        // Only the fixed prefix of the send time is checked, so the exact time does not matter.
        assertTrue(detail.findViewById<TextView>(R.id.tv_send_time).text.startsWith("发送时间：2024/01/0"))

        // findText returns the TextView itself. Climbing parents until the parent is the
        // RecyclerView gives the row view, which carries the long-click listener.
        var row: View = list.findText(older)!!
        while (row.parent != list) row = row.parent as View
        row.performLongClick()
        messages.dialog("confirm").clickText("确定")
        // The row disappears only once the list has been updated after the confirmed delete.
        waitFor { list.findText(older) == null }
        assertEquals("删除成功", lastToast())
        Thread.sleep(600) // the icon takes no second tap within 600 ms
        // Opening the list again fetches it from the server, so this proves the deletion was not
        // only local.
        assertEquals(listOf(newer), openMessages(main).second.rows())
    }

    @Test
    fun feedbackUnderTenCharactersCannotBeSentALongerOneIsSentAndCloses() {
        val main = mineTab(Users.MANAGER)
        main.menu("意见反馈")
        val feedback = nextActivity()
        val text = feedback.findViewById<EditText>(R.id.et_feedback)
        val send = feedback.findViewById<View>(R.id.btn_feedback)
        // This text has five characters, under the ten required; the next one has thirteen, so the
        // button becomes enabled.
        text.setText("加载太慢了")
        assertFalse(send.isEnabled)
        text.setText("报备列表加载太慢了，请优化")
        assertTrue(send.isEnabled)
        send.performClick()
        waitFor { feedback.isFinishing }
        assertEquals("感谢您的反馈，我们尽快处理", lastToast())
        // A closed screen alone does not prove the request was sent; this checks that the server
        // logged this exact text.
        assertTrue(TestServer.server.log.contains("feedback from 801: 报备列表加载太慢了，请优化"))
    }
}
