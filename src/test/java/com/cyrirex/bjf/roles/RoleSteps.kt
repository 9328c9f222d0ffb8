package com.cyrirex.bjf.roles

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrirex.bjf.R
import com.cyrirex.bjf.TestServer
import com.cyrirex.bjf.Users
import com.cyrirex.bjf.clickText
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.findText
import com.cyrirex.bjf.launch
import com.cyrirex.bjf.loginAs
import com.cyrirex.bjf.module.main.MainActivity
import com.cyrirex.bjf.network.HouseApiLoader
import com.cyrirex.bjf.nextActivity
import com.cyrirex.bjf.page
import com.cyrirex.bjf.search
import com.cyrirex.bjf.waitFor
import com.cyrirex.bjf.await
import com.cyrirex.bjf.items

// Steps the role tests take: other users' work through the app's own calls, then the Mine tab, tabs, lists and search.

/** This seed user logged in on the current server; the session id for the app's calls. */
fun actAs(mobile: String): String {
    loginAs(mobile, fresh = false)
    return MemoryStorage.INSTANCE.uniqid
}

/** One report per customer at 滨江花园, filed by this seed user (store owner, agent or consultant); their ids. */
fun fileAs(mobile: String, vararg customers: String): List<String> {
    val role = loginAs(mobile, fresh = false)
    val id = MemoryStorage.INSTANCE.uniqid
    val time = System.currentTimeMillis() / 1000 + 3600
    return customers.map {
        when (role) {
            "1" -> HouseApiLoader.storeAddReport(id, "H1", "滨江花园", it, 1, "13900000001", time, "2", 0, "")
            "6" -> HouseApiLoader.consultantReportZiTuo(id, it, 1, "13900000001", time, "2", 0, "")
            else -> HouseApiLoader.agentAddReport(id, "H1", "滨江花园", it, 1, "13900000001", time, "2", 0, "", "")
        }.await().data
    }
}

/** The assistant confirms these reports for 周顾问. */
fun confirm(vararg reports: String) = actAs(Users.ASSISTANT).let { id ->
    reports.forEach { HouseApiLoader.assistantSureReport(id, it, System.currentTimeMillis() / 1000, "两房", "", "", "601", "周顾问").await() }
}

/** The assistant returns this report with the reason. */
fun returnReport(report: String, reason: String) = HouseApiLoader.assistantRejectReport(actAs(Users.ASSISTANT), report, reason).await()

/** The id the server's log gives last for this pattern (one group). */
fun logged(pattern: String) = Regex(pattern).find(TestServer.server.log.last { Regex(pattern).containsMatchIn(it) })!!.groupValues[1]

/** MainActivity of this seed user (logged in on the current server) on the Mine tab, once its menu shows. */
fun mine(mobile: String): MainActivity {
    loginAs(mobile, fresh = false)
    val main = launch(MainActivity::class.java)
    main.findViewById<View>(R.id.tab_main).clickText("我的")
    waitFor { main.findViewById<TextView?>(R.id.tv_name)?.text?.isNotEmpty() == true && main.window.decorView.findText("退出") != null }
    return main
}

/** Taps the Mine tab's header view with this id; the screen that opens. */
fun MainActivity.header(id: Int): Activity {
    findViewById<View>(R.id.cy_mine_content).findViewById<View>(id).performClick()
    return nextActivity()
}

/** Taps tab i of the screen's tab bar; the list on that page. */
fun Activity.tab(pager: Int, i: Int, list: Int = R.id.rv_report_list): RecyclerView = page(pager, i).findViewById(list)


/** Waits until the list shows this text; taps its row; the screen that opens. */
fun RecyclerView.open(text: String): Activity {
    waitFor { findText(text) != null }
    clickText(text)
    return nextActivity()
}

/** Types the keyword into the search screen and presses the keyboard's search key; the result list. */
fun Activity.search(keyword: String): RecyclerView {
    window.decorView.search(keyword)
    return findViewById(R.id.rv_report_list)
}

/** Searches a keyword that finds 21 reports and pages to the 21st, then searches the second keyword; the list (a new search starts at page 1). */
fun Activity.searchAfterPaging(first: String, second: String): RecyclerView {
    val rows = search(first)
    waitFor { rows.items().size == 20 }
    rows.scrollBy(0, 100000)
    waitFor { rows.items().size == 21 }
    return search(second)
}
