// Stands in for the app's server: the answers to the calls of network/HouseApi.kt, computed from
// seed.json and from what earlier calls changed. Served over HTTP by StubServer.kt.
package stubs.server

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.UUID
import kotlin.math.abs

typealias Rec = MutableMap<String, Any?>
typealias Row = Map<String, Any?>

class Fail(message: String, val code: String = "201") : Exception(message)

class Api(private val seed: Map<String, Any?>, private val say: (String) -> Unit) {
    private fun table(k: String): MutableList<Rec> =
        ((seed[k] as? List<*>) ?: emptyList<Any>()).map { (it as Map<*, *>).entries.associate { e -> e.key.toString() to e.value }.toMutableMap() }.toMutableList()

    private val users = table("users"); private val houses = table("houses"); private val stores = table("stores")
    private val groups = table("groups"); private val banks = table("banks"); private val companies = table("companies")
    private val plans = table("plans"); private val messages = table("messages")
    private val reports = mutableListOf<Rec>(); private val orders = mutableListOf<Rec>(); private val claims = mutableListOf<Rec>()
    private val cards = mutableListOf<Rec>(); private val moves = mutableListOf<Rec>(); private val opinions = mutableListOf<Rec>()
    private val sessions = mutableMapOf<String, String>() // uniqid -> user id, "" while logged out
    private val cookies = mutableMapOf<String, String>()  // session cookie -> uniqid
    private val codes = mutableMapOf<String, String>()    // mobile -> last SMS code
    private val routes = HashMap<String, Call.() -> Row>()
    private var seq = 1000

    inner class Call(private val p: Map<String, String>, private val u: Rec?, val host: String) {
        fun s(k: String) = p[k] ?: ""
        fun i(k: String) = p[k]?.toIntOrNull() ?: 0
        val page get() = i("page")
        val me: Rec get() = u ?: throw Fail("登录已过期，请重新登录", "10080")
        fun withUser(user: Rec) = Call(p, user, host)
    }

    /** Answers one call; null when the route is unknown. The second value is a new session cookie. */
    @Synchronized
    fun call(route: String, p: Map<String, String>, cookie: String?, host: String): Pair<Row, String?>? {
        if (route == "Appindex/Getuniqid") {
            cookie?.let { cookies[it] }?.let { return ok("uniqid" to it, "data" to it) to null }
            val id = UUID.randomUUID().toString().replace("-", ""); val c = UUID.randomUUID().toString()
            sessions[id] = ""; cookies[c] = id
            return ok("uniqid" to id, "data" to id) to c
        }
        val h = routes[route] ?: return null
        val u = sessions[p["uniqid"] ?: ""]?.let { byId(users, it) }
        return (try { h(Call(p, u, host)) } catch (e: Fail) { mapOf("code" to e.code, "message" to e.message) }) to null
    }

    // ---- helpers
    private fun Row.s(k: String) = this[k]?.toString() ?: ""
    private fun Row.l(k: String): List<String> = (this[k] as? List<*>)?.map { it.toString() } ?: emptyList()
    private fun ok(vararg p: Pair<String, Any?>): Row = mapOf("code" to "200", "message" to "成功", "data" to "", *p)
    private fun fail(msg: String): Nothing = throw Fail(msg)
    private fun <T> T?.need(msg: String): T = this ?: fail(msg)
    private fun next() = (++seq).toString()
    private fun now() = (System.currentTimeMillis() / 1000).toString()
    private fun time(v: String) = if (v.isEmpty()) "" else SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(Date(v.toLong() * 1000))
    private fun day(v: String) = if (v.isEmpty()) Long.MIN_VALUE else
        ChronoUnit.DAYS.between(LocalDate.now(), Instant.ofEpochSecond(v.toLong()).atZone(ZoneId.systemDefault()).toLocalDate())
    private fun money(d: Double) = String.format(Locale.US, "%.2f", d)
    private fun num(v: String) = v.toDoubleOrNull() ?: 0.0
    private fun photos(v: String) = v.split(',').map { it.trim() }.filter { it.isNotEmpty() }
    private fun byId(list: List<Rec>, id: String) = list.find { it.s("id") == id }
    private fun name(id: String) = byId(users, id)?.s("name") ?: ""
    private fun flag(v: Boolean) = if (v) 1 else 0
    private fun List<Rec>.kw(k: String, vararg f: String) = filter { r -> k.isBlank() || f.any { r.s(it).contains(k.trim(), true) } }
    private fun List<Rec>.st(vararg status: String) = filter { it.s("status") in status }
    private fun paged(all: List<Rec>, page: Int, row: (Rec) -> Any?, vararg extra: Pair<String, Any?>): Row {
        val from = (maxOf(page, 1) - 1) * PAGE
        return ok("data" to all.drop(from).take(PAGE).map(row), "isnext" to flag(all.size > from + PAGE), *extra)
    }
    private fun on(vararg names: String, h: Call.() -> Row) = names.forEach { routes[it] = h }

    private fun checkCode(mobile: String, code: String) {
        if (code.isEmpty() || codes[mobile] != code) fail("验证码错误")
        codes.remove(mobile)
    }
    private fun bind(c: Call, u: Rec) {
        if (!sessions.containsKey(c.s("uniqid"))) fail("会话无效，请重新打开应用")
        sessions[c.s("uniqid")] = u.s("id"); say("session ${c.s("uniqid")} logged in as ${u.s("id")} (role ${u.s("roleid")})")
    }
    private fun addUser(role: String, name: String, mobile: String, vararg extra: Pair<String, Any?>): Rec {
        if (users.any { it.s("mobile") == mobile }) fail("该手机号已注册")
        val u: Rec = mutableMapOf("id" to next(), "roleid" to role, "name" to name, "mobile" to mobile, "position" to POSITION[role],
            "balance" to "0.00", "iswanshan" to "0", "atime" to now(), "userimg" to "", "storeid" to "", "channelid" to "")
        u.putAll(extra); users.add(u); return u
    }
    private fun home(u: Rec) = byId(houses, u.l("houseids").firstOrNull() ?: "").need("未绑定项目")
    private fun types(h: Rec) = (h["types"] as? List<*>)?.map { (it as Map<*, *>).entries.associate { e -> e.key.toString() to e.value } } ?: emptyList()
    private fun cardsOf(u: Rec) = cards.filter { it.s("userid") == u.s("id") }

    // ---- who sees which report, order and claim
    private fun sees(u: Rec, r: Rec) = when (u.s("roleid")) {
        "1" -> u.s("storeid").isNotEmpty() && r.s("storeid") == u.s("storeid")
        "2" -> r.s("filerid") == u.s("id")
        "6" -> r.s("consultantid") == u.s("id") || r.s("filerid") == u.s("id")
        "7" -> r.s("channelid") == u.s("id")
        else -> r.s("houseid") in u.l("houseids")
    }
    private fun reportsOf(u: Rec) = reports.filter { sees(u, it) }
    private fun report(o: Rec) = byId(reports, o.s("reportid"))!!
    private fun ordersOf(u: Rec) = orders.filter { sees(u, report(it)) }
    private fun reportOf(u: Rec, id: String) = byId(reports, id)?.takeIf { sees(u, it) }.need("报备不存在")
    private fun orderOf(u: Rec, id: String) = byId(orders, id.trim())?.takeIf { sees(u, report(it)) }.need("订单不存在")
    private fun claimsOf(u: Rec) = claims.filter { cl ->
        if (u.s("roleid") == "3") cl.l("orderids").any { id -> byId(orders, id)?.let { sees(u, report(it)) } == true } else cl.s("userid") == u.s("id")
    }
    private fun claimOf(u: Rec, id: String) = claimsOf(u).find { it.s("id") == id }.need("请佣单不存在")
    private fun agentsOf(storeid: String) = users.filter { it.s("roleid") == "2" && it.s("storeid") == storeid && storeid.isNotEmpty() }
    private fun staff(role: String, houseids: List<String>) = users.filter { it.s("roleid") == role && it.l("houseids").any { h -> h in houseids } }

    // ---- rows the beans read
    private fun row(r: Rec): Row = r + mapOf("electronics_id" to r.s("id"), "paper_id" to r.s("id"), "customer_source" to r.s("source"),
        "statusname" to STATUS[r.s("status")], "resertime" to time(r.s("resertime")), "actualtime" to time(r.s("actualtime")),
        "report_time" to time(r.s("report_time")), "reporttime" to time(r.s("report_time")), "customername" to r.s("customer_name"),
        "projectname" to r.s("housename"), "brokername" to r.s("agentname").ifEmpty { r.s("extensionpeople") },
        "isexpired" to flag(r.s("status") == "2" && r.s("orderid").isEmpty() && day(r.s("actualtime")) < -30))
    private fun detail(r: Rec): Row = row(r) + mapOf("customer_source" to SOURCE[r.s("source")], "customer_sourcecode" to r.s("source"),
        "customer_sex" to if (r.s("customer_sex") == "1") "男" else "女", "walktype" to if (r.s("walktype") == "1") "自驾" else "班车",
        "assistantname" to name(r.s("assistantid")), "managername" to (staff("8", listOf(r.s("houseid"))).firstOrNull()?.s("name") ?: ""),
        "companyname" to (byId(stores, r.s("storeid"))?.s("companyname") ?: ""), "confirm_time" to time(r.s("confirm_time")))
    private fun orow(o: Rec): Row = report(o).let { r ->
        row(r) + o + mapOf("orderid" to o.s("id"), "stauts" to o.s("status"), "statusname" to ORDER[o.s("status")],
            "order_time" to time(o.s("atime")), "atime" to time(o.s("atime")), "consoultantname" to r.s("consultantname"),
            "houseaddress" to "${r.s("housename")}${o.s("dong")}栋${o.s("danyuan")}单元${o.s("shi")}室")
    }
    /** The order as its earnings for u: for stores and agents the commission by plan less the discount plus the bonus, for staff their share by plan plus the bonus for customers they found. */
    private fun erow(o: Rec, u: Rec): Row {
        val r = report(o); val agent = u.s("roleid") in AGENTS
        val pl = plans.find { it.s("roleid") == u.s("roleid") && it.s("houseid") == r.s("houseid") }
        val base = when { pl == null -> 0.0; pl.s("type") == "1" -> num(pl.s("comm")); else -> num(o.s("totalprice")) * num(pl.s("comm")) }
        val extra = if (!agent && r.s("source") == "1" && r.s("filerid") == u.s("id")) num(pl?.s("bonus") ?: "") else 0.0
        val total = if (agent) base - num(o.s("commission")) + num(o.s("bonus")) else base + extra
        return orow(o) + mapOf("zong_commission" to money(base), "heji" to money(total), "comm_bonus" to money(extra)) +
            (if (agent) emptyMap<String, Any?>() else mapOf("commission" to money(base)))
    }
    private fun earned(u: Rec) = money(ordersOf(u).sumOf { num(erow(it, u).s("heji")) })
    private fun claimRow(cl: Rec): Row = mapOf("atime" to time(cl.s("atime")), "commid" to cl.s("id"), "ordernums" to cl.l("orderids").size,
        "status" to cl.s("status"), "name" to name(cl.s("userid")))
    private fun house(h: Rec): Row = h - "types" + ("houseid" to h.s("id"))
    private fun apt(a: Row, c: Call? = null): Row = if (c == null) a else a + ("img" to "http://${c.host}/media/${a.s("img")}")
    private fun storeRow(st: Rec): Row = st + mapOf("storeid" to st.s("id"), "createtime" to time(st.s("createtime")),
        "province" to st.s("province") + st.s("city") + st.s("district"))
    private fun agentRow(u: Rec): Row = u + mapOf("agentid" to u.s("id"), "atime" to time(u.s("atime")),
        "reportnums" to reports.count { it.s("filerid") == u.s("id") }.toString())
    private fun counts(u: Rec) = reportsOf(u).let { rs ->
        mapOf("newreportnums" to rs.st("1").size.toString(), "oldreportnums" to rs.st("2").size.toString(), "exitreportnums" to rs.st("3").size.toString(),
            "allreportnums" to rs.size.toString(), "ordernuns" to ordersOf(u).size.toString(), "balance" to money(num(u.s("balance"))),
            "totalcommission" to earned(u), "userimg" to u.s("userimg"), "iswanshan" to flag(u.s("iswanshan") == "1"))
    }
    private fun userRow(u: Rec): Row = u + counts(u)

    // ---- reports
    private fun file(c: Call, source: String, houseid: String, vararg extra: Pair<String, Any?>): Rec {
        val me = c.me
        val h = byId(houses, houseid).need("请选择项目")
        val store = byId(stores, me.s("storeid"))
        val r: Rec = mutableMapOf("id" to next(), "houseid" to houseid, "housename" to h.s("housename"), "source" to source, "status" to "1",
            "filerid" to me.s("id"), "report_time" to now(), "storeid" to (store?.s("id") ?: ""),
            "storename" to (store?.s("storename") ?: c.s("storename").ifEmpty { me.s("storename") }),
            "channelid" to (store?.s("channelid") ?: me.s("channelid")), "agentname" to "", "agentmobile" to "", "extensionpeople" to "",
            "assistantid" to "", "consultantid" to "", "consultantname" to "", "intention" to "", "customer_sort" to "", "season" to "",
            "actualtime" to "", "confirm_time" to "", "orderid" to "", "reportedphoto" to emptyList<String>(), "groupphoto" to emptyList<String>())
        for (k in listOf("customer_name", "customer_sex", "customer_mobile", "resertime", "looknumber", "walktype", "numberplate")) r[k] = c.s(k)
        if (source == "2") { r["agentname"] = me.s("name"); r["agentmobile"] = me.s("mobile") }
        if (source == "1") r["extensionpeople"] = me.s("name")
        r.putAll(extra); reports.add(0, r); return r
    }
    private fun confirm(c: Call, r: Rec, consultantid: String, consultantname: String) {
        r.putAll(mapOf("status" to "2", "actualtime" to c.s("actualtime").ifEmpty { now() }, "intention" to c.s("intention"),
            "reportedphoto" to photos(c.s("reportedphoto")), "groupphoto" to photos(c.s("groupphoto")), "consultantid" to consultantid,
            "consultantname" to consultantname, "confirm_time" to now()))
    }
    private fun filed(r: Rec): Row {
        say("report ${r["id"]} filed by ${r["filerid"]} for ${r["customer_name"]} at ${r["housename"]} (source ${r["source"]}, status ${r["status"]})")
        return ok("data" to r.s("id"))
    }
    private fun list(c: Call, all: List<Rec>, vararg extra: Pair<String, Any?>) = paged(all, c.page, ::row, *extra)
    private fun search(c: Call) = list(c, reportsOf(c.me).kw(c.s("keyword"), "customer_name", "customer_mobile", "id", "housename", "agentname", "extensionpeople"))
    private fun byType(c: Call) = list(c, reportsOf(c.me).let { rs -> if (c.i("type") == 0) rs else rs.st(c.s("type")) })

    // ---- orders and claims
    private fun orderFields(c: Call, r: Rec): Map<String, Any?> =
        listOf("housetypeid", "housetypename", "area", "dong", "danyuan", "shi", "status").associateWith { c.s(it) } +
            listOf("totalprice", "earnest_money", "down_payment", "full_payment", "commission", "bonus").associateWith { c.s(it).ifEmpty { "0" } } +
            mapOf("customer_mobile" to c.s("customer_mobile").ifEmpty { r.s("customer_mobile") }, "annesphoto" to photos(c.s("annesphoto")))
    private fun orderList(c: Call, os: List<Rec>) = paged(os, c.page, ::orow)
    private fun estimated(c: Call) = c.me.let { me -> paged(ordersOf(me), c.page, { erow(it, me) }, "isrenzheng" to flag(me.s("iswanshan") == "1"), "totalcommission" to earned(me)) }
    private fun claim(c: Call): Row {
        val me = c.me
        val os = c.s("orderid").split(',').filter { it.isNotBlank() }.map { orderOf(me, it) }
        if (os.isEmpty()) fail("请选择订单")
        if (os.any { it.s("status") !in listOf("2", "3") || it.s("iscomm") !in listOf("0", "3") }) fail("订单不可请佣")
        val ph = photos(c.s("commphoto")); if (ph.isEmpty()) fail("请上传请佣单照片")
        val cl: Rec = mutableMapOf("id" to next(), "userid" to me.s("id"), "orderids" to os.map { it.s("id") }, "commphoto" to ph, "atime" to now(),
            "status" to "0", "remark" to "", "total" to money(os.sumOf { num(erow(it, me).s("heji")) }))
        claims.add(0, cl); os.forEach { it["iscomm"] = "1" }
        say("claim ${cl["id"]} by ${me.s("id")} over ${cl["orderids"]} for ${cl["total"]}")
        return ok()
    }
    private fun commOrders(c: Call) = c.me.let { me ->
        val os = c.s("orderid").split(',').filter { it.isNotBlank() }.map { erow(orderOf(me, it), me) }
        ok("data" to os, "totalcomm" to money(os.sumOf { num(it.s("heji")) }))
    }
    private fun move(u: Rec, amount: Double, name: String) {
        val before = num(u.s("balance")); u["balance"] = money(before + amount)
        moves.add(0, mutableMapOf("id" to next(), "userid" to u.s("id"), "atime" to now(), "prev_money" to money(before),
            "event" to if (amount < 0) "-" else "+", "eventname" to name, "event_amount" to money(abs(amount))))
        say("wallet of ${u.s("id")}: $name ${money(amount)}, balance ${u["balance"]}")
    }
    private fun invite(c: Call, kind: String, title: String, des: String) = c.me.let { me ->
        ok("title" to title, "des" to des, "url" to "http://${c.host}/invite/$kind?uid=${me.s("id")}&storeid=${me.s("storeid")}")
    }

    init {
        // ---- sessions
        on("Appindex/Sendcode") {
            val m = s("mobile").trim(); if (m.isEmpty()) fail("请输入手机号")
            val code = (100000 + Random().nextInt(900000)).toString(); codes[m] = code
            say("SMS to $m: $code"); ok()
        }
        on("Appindex/Login") {
            val u = users.find { it.s("mobile") == s("mobile") }.need("该手机号未注册")
            checkCode(s("mobile"), s("code")); bind(this, u); ok("roleid" to u.s("roleid"), "data" to u.s("id"))
        }
        on("Appindex/Exitlogin") { me; sessions[s("uniqid")] = ""; say("session ${s("uniqid")} logged out"); ok() }
        on("Appindex/Getuser") { ok("data" to listOf(userRow(me))) }
        on("Appindex/Bindphone") {
            val u = me; if (users.any { it !== u && it.s("mobile") == s("mobile") }) fail("该手机号已注册")
            checkCode(s("mobile"), s("code")); u["mobile"] = s("mobile"); ok()
        }
        // ---- houses
        on("Applisting/Bannerlist") { ok("data" to houses.map { mapOf("id" to it.s("id"), "housename" to it.s("housename"), "housepicture" to (it.l("bannerpic").firstOrNull() ?: it.s("housepicture"))) }) }
        on("Appindex/Gethousemation") { ok("data" to houses.map(::house)) }
        on("Applisting/Listinglist") { ok("data" to houses.map(::house)) }
        on("Applisting/Searchlist") { ok("data" to houses.kw(s("keyword"), "housename", "houseaddress", "area", "hoursecharacter").map(::house)) }
        on("Applisting/Listingdetail") { ok("data" to listOfNotNull(byId(houses, s("id"))?.let { h -> house(h) + ("apartment" to types(h).map { apt(it, this) }) })) }
        on("Applisting/Housetypelist") { ok("data" to (byId(houses, s("houseid"))?.let { types(it) } ?: emptyList()).map { apt(it, this) }) }
        on("Applisting/Housetypedetail") {
            val h = houses.find { h -> types(h).any { it.s("id") == s("id") } }
            ok("data" to listOfNotNull(h?.let { h ->
                types(h).first { it.s("id") == s("id") } + mapOf("houseid" to h.s("id"), "housename" to h.s("housename"),
                    "office_mobile" to h.s("office_mobile"), "othertype" to types(h).filter { it.s("id") != s("id") })
            }))
        }
        // ---- reports: filing, by role
        on("Appstore/Storeaddreport", "Appagent/Addreport") { filed(file(this, "2", s("houseid"))) }
        on("Appagent/Addreportone") {
            val m = s("agentmobile"); checkCode(m, s("code"))
            val u = users.find { it.s("mobile") == m } ?: addUser("2", s("agentname"), m, "agenttype" to "0", "storename" to s("storename"))
            if (u.s("roleid") != "2") fail("该手机号不是经纪人")
            bind(this, u); filed(file(withUser(u), "2", s("houseid")))
        }
        on("Appassistant/Assisaddreporttuo") { filed(file(this, s("customer_source").ifEmpty { "1" }, s("houseid"))) }
        on("Appassistant/Assisaddreportzhi") {
            filed(file(this, "0", s("houseid"), "assistantid" to me.s("id")).also { confirm(this, it, s("consultantid"), s("consultantname")) })
        }
        on("Appconsultant/Consultantaddreport") { filed(file(this, "1", home(me).s("id"))) }
        on("Appconsultant/Consultantaddreportzhi") {
            filed(file(this, "0", home(me).s("id"), "customer_sort" to s("customer_sort")).also { confirm(this, it, me.s("id"), me.s("name")) })
        }
        on("Appmanager/Manageraddreport") { filed(file(this, "1", home(me).s("id"))) }
        // ---- reports: handling and lists
        on("Appindex/Reportdetail") { ok("data" to listOf(detail(reportOf(me, s("reportid"))))) }
        on("Appassistant/Assistantsurereport") {
            val r = reportOf(me, s("reportid")); if (r.s("status") != "1") fail("该报备已处理")
            confirm(this, r, s("consultantid"), s("consultantname")); r["assistantid"] = me.s("id")
            say("report ${r["id"]} confirmed by ${me.s("id")}"); ok()
        }
        on("Appassistant/Downreport") {
            val r = reportOf(me, s("reportid")); if (r.s("status") != "1") fail("该报备已处理")
            if (s("season").isBlank()) fail("请输入退回原因")
            r["status"] = "3"; r["season"] = s("season"); r["assistantid"] = me.s("id"); say("report ${r["id"]} returned: ${s("season")}"); ok()
        }
        on("Appassistant/Assistantnewreportlist") {
            val pend = reportsOf(me).st("1")
            val bucket = { r: Rec -> day(r.s("resertime").ifEmpty { r.s("report_time") }).let { if (it == 0L) 0 else if (it == -1L) 1 else if (it > 0) 2 else -1 } }
            list(this, pend.filter { bucket(it) == i("type") }, "todaynums" to pend.count { bucket(it) == 0 }.toString(),
                "yesterdaynums" to pend.count { bucket(it) == 1 }.toString(), "tomorownums" to pend.count { bucket(it) == 2 }.toString())
        }
        on("Appassistant/Assistantoldreportlist") { list(this, reportsOf(me).st("2")) }
        on("Appassistant/Assistantexitreportlist", "Appconsultant/Consultantexitreportlist") { list(this, reportsOf(me).st("3")) }
        on("Appassistant/Searchreport", "Appconsultant/Searchreport", "Appmanager/Searchreport", "Appstore/Searchreport", "Appagent/Searchreport") { search(this) }
        on("Appstore/Reportlist", "Appagent/Reportlist") { byType(this) }
        on("Appconsultant/Consultantallreportlist") { list(this, reportsOf(me)) }
        on("Appconsultant/Perfectreportlist") {
            list(this, reportsOf(me).filter { it.s("status") == "2" && it.s("consultantid") == me.s("id") && it.s("customer_sort").isEmpty() == (i("type") == 0) })
        }
        on("Appconsultant/Perfect") {
            val r = reportOf(me, s("reportid")); if (r.s("status") != "2") fail("报备未确认")
            if (s("customer_sort").isBlank()) fail("请选择客户标签")
            r["intention"] = s("intention"); r["customer_sort"] = s("customer_sort"); say("report ${r["id"]} completed by ${me.s("id")}"); ok()
        }
        on("Appmanager/Managerreportlist") { reportsOf(me).let { list(this, it, "reportnums" to it.size.toString()) } }
        // ---- orders
        on("Appassistant/Assistantgetmation") {
            val r = reportOf(me, s("reportid"))
            ok("data" to listOf(row(r) + mapOf("assistantname" to name(r.s("assistantid")), "channelname" to name(r.s("channelid")), "commissionid" to "",
                "managerid" to (staff("8", listOf(r.s("houseid"))).firstOrNull()?.s("id") ?: ""), "managername" to detail(r).s("managername"))))
        }
        on("Appassistant/Assistantgetapartment") { ok("data" to (byId(houses, s("houseid"))?.let { types(it) } ?: emptyList()).map { mapOf("housetypeid" to it.s("id"), "housetypename" to it.s("apartmentlayout")) }) }
        on("Appassistant/Downorder") {
            val r = reportOf(me, s("reportid"))
            if (r.s("status") != "2") fail("报备未确认"); if (r.s("orderid").isNotEmpty()) fail("该报备已有订单")
            val o: Rec = mutableMapOf("id" to next(), "reportid" to r.s("id"), "atime" to now(), "iscomm" to "0")
            o["ordersn"] = "DD${o["id"]}"; o.putAll(orderFields(this, r)); orders.add(0, o); r["orderid"] = o["id"]
            say("order ${o["id"]} made from report ${r["id"]}"); ok()
        }
        on("Appassistant/Editorder") { orderOf(me, s("id")).let { o -> o.putAll(orderFields(this, report(o))); say("order ${o["id"]} edited") }; ok() }
        on("Appassistant/Delorder") {
            val o = orderOf(me, s("id")); if (o.s("iscomm") in listOf("1", "2")) fail("该订单已请佣，不能删除")
            orders.remove(o); report(o)["orderid"] = ""; say("order ${o["id"]} deleted"); ok()
        }
        on("Appindex/Orderdetail") {
            val o = orderOf(me, s("orderid")); val r = report(o)
            ok("data" to listOf(orow(o) + mapOf("customer_source" to SOURCE[r.s("source")], "customer_source_code" to r.s("source"),
                "assistantname" to name(r.s("assistantid")), "managername" to detail(r).s("managername"), "remark" to "", "state" to "")))
        }
        on("Appassistant/Orderlist", "Appmanager/Orderlist") { orderList(this, ordersOf(me).filter { it.s("status") in (TABS[i("status")] ?: emptyList()) }) }
        on("Appassistant/Searchorder", "Appmanager/Searchorder") {
            paged(ordersOf(me).map { (orow(it)).toMutableMap() }.kw(s("keyword"), "customer_name", "customer_mobile", "orderid", "housename", "agentname"), page, { it })
        }
        on("Appagent/Orderlist") { ordersOf(me).filter { (it.s("iscomm") == "2") == (i("type") == 1) }.let { os -> paged(os, page, { erow(it, me) }) } }
        // ---- commissions
        on("Appstore/Estimatedlist", "Appagent/Estimatedlist", "Appassistant/Estimatedlist", "Appconsultant/Estimatedlist",
            "Appchannel/Estimatedlist", "Appmanager/Estimatedlist") { estimated(this) }
        on("Appstore/Getcommlist", "Appagent/Getcommlist") { commOrders(this) }
        on("Appstore/Pleasecommission", "Appagent/Pleasecommission") { claim(this) }
        on("Appstore/Commlist", "Appagent/Commlist", "Appassistant/Commlist") {
            paged(claimsOf(me).filter { (it.s("status") == "0") == (i("type") == 0) }, page, ::claimRow)
        }
        on("Appassistant/Commdetail") {
            val cl = claimOf(me, s("commid")); val u = byId(users, cl.s("userid"))!!
            ok("data" to mapOf("commphoto" to cl.l("commphoto"), "orderlist" to cl.l("orderids").mapNotNull { byId(orders, it) }.map { erow(it, u) },
                "remark" to cl.s("remark"), "status" to cl.s("status")), "totalcomm" to cl.s("total"), "commstatus" to cl.s("status"))
        }
        on("Appassistant/Surecomm") {
            val cl = claimOf(me, s("commid")); if (cl.s("status") != "0") fail("该请佣已处理")
            cl["status"] = "1"; cl.l("orderids").forEach { byId(orders, it)?.put("iscomm", "2") }
            move(byId(users, cl.s("userid"))!!, num(cl.s("total")), "佣金"); ok()
        }
        on("Appassistant/Downcomm") {
            val cl = claimOf(me, s("commid")); if (cl.s("status") != "0") fail("该请佣已处理")
            if (s("remark").isBlank()) fail("请输入驳回原因")
            cl["status"] = "2"; cl["remark"] = s("remark"); cl.l("orderids").forEach { byId(orders, it)?.put("iscomm", "3") }
            say("claim ${cl["id"]} rejected: ${s("remark")}"); ok()
        }
        on("Appindex/Programlist") { ok("data" to plans.filter { it.s("roleid") == me.s("roleid") }.map { it + ("housename" to (byId(houses, it.s("houseid"))?.s("housename") ?: "")) }) }
        // ---- wallet
        on("Appindex/Mywallet") { ok("data" to money(num(me.s("balance"))), "isbankcard" to flag(cardsOf(me).isNotEmpty())) }
        on("Appindex/Transactionlist") { paged(moves.filter { it.s("userid") == me.s("id") }, page, { it + ("atime" to time(it.s("atime"))) }) }
        on("Appindex/Getbank") { ok("data" to banks) }
        on("Appindex/Getcompany") { val b = money(num(me.s("balance"))); ok("data" to companies.map { it + ("balance" to b) }) }
        on("Appindex/Bankcardlist") { ok("data" to cardsOf(me)) }
        on("Appindex/Getbankcardmation") { ok("data" to cardsOf(me).filter { it.s("isdefault") == "1" }) }
        on("Appindex/Addbankcard") {
            val u = me; if (s("card").isBlank() || byId(banks, s("bankid")) == null) fail("请填写银行卡信息")
            cardsOf(u).forEach { it["isdefault"] = "0" }
            val card = cardsOf(u).find { it.s("card") == s("card") } ?: mutableMapOf<String, Any?>("id" to next(), "userid" to u.s("id")).also { cards.add(it) }
            card.putAll(listOf("name", "bankid", "bankname", "address", "branch_name", "card").associateWith { s(it) }); card["isdefault"] = "1"; ok()
        }
        on("Appindex/Unbindcard") {
            val u = me; val card = cardsOf(u).find { it.s("id") == s("id") }.need("银行卡不存在")
            cards.remove(card); if (card.s("isdefault") == "1") cardsOf(u).firstOrNull()?.put("isdefault", "1"); ok()
        }
        on("Appindex/Addwithdraw") {
            val u = me; val amount = s("money").toDoubleOrNull().need("请输入提现金额")
            if (amount < 100) fail("提现金额必须大于等于100元"); if (amount > num(u.s("balance"))) fail("提现金额大于可提现金额")
            cardsOf(u).find { it.s("card") == s("card") }.need("请选择银行卡"); companies.find { it.s("companyid") == s("companyid") }.need("请选择提现公司")
            move(u, -amount, "提现"); ok()
        }
        // ---- messages, feedback, invitations
        on("Appindex/Messagelist") {
            paged(messages.filter { it.s("userid") == me.s("id") }.sortedByDescending { it.s("sendtime").toLong() }, page, { it + ("sendtime" to time(it.s("sendtime"))) })
        }
        on("Appindex/Messagedetail") {
            val m = messages.find { it.s("id") == s("id") && it.s("userid") == me.s("id") }.need("消息不存在")
            m["isread"] = "1"; ok("data" to listOf(mapOf("content" to m.s("content"), "sendtime" to time(m.s("sendtime")))))
        }
        on("Appindex/Messagedelete") { val u = me; messages.remove(messages.find { it.s("id") == s("id") && it.s("userid") == u.s("id") }.need("消息不存在")); ok() }
        on("Appindex/Submitopinion") {
            val u = me; if (s("content").isBlank()) fail("请输入反馈内容")
            opinions.add(mutableMapOf("userid" to u.s("id"), "content" to s("content"), "atime" to now())); say("feedback from ${u.s("id")}: ${s("content")}"); ok()
        }
        on("Appinvite/Storeinviteagent") { invite(this, "agent", "${byId(stores, me.s("storeid"))?.s("storename") ?: ""}邀请您成为经纪人", "注册后即可报备客户、赚取佣金") }
        on("Appinvite/Inviteagent") { invite(this, "agent", "${me.s("name")}邀请您成为经纪人", "注册后即可报备客户、赚取佣金") }
        on("Appinvite/Channelinvitestore") { invite(this, "store", "${me.s("name")}邀请您的门店入驻", "门店入驻后即可报备客户、赚取佣金") }
        on("Appstore/Storetransfer") { invite(this, "transfer", "${me.s("name")}邀请您接管门店", "打开链接完成店长变更") }
        // ---- stores and agents
        on("Appagent/Agentregister") {
            val st = stores.find { it.s("storename") == s("storename") && it.s("status") == "2" }
            if (users.any { it.s("mobile") == s("mobile") }) fail("该手机号已注册"); checkCode(s("mobile"), s("code"))
            val u = addUser("2", s("agentname"), s("mobile"), "agenttype" to if (st != null) "1" else "0", "storeid" to (st?.s("id") ?: ""),
                "storename" to s("storename"), "channelid" to (st?.s("channelid") ?: ""), "storeimg" to photos(s("storeimg")))
            bind(this, u); ok("userid" to u.s("id"), "roleid" to "2")
        }
        on("Appstore/Channeladdstore") {
            if (users.any { it.s("mobile") == s("mobile") }) fail("该手机号已注册"); checkCode(s("mobile"), s("code"))
            val channel = users.first { it.s("roleid") == "7" }.s("id")
            val st: Rec = mutableMapOf("id" to "S${next()}", "status" to "1", "createtime" to now(), "channelid" to channel, "storemobile" to s("mobile"),
                "companyname" to s("storename"), "email" to "", "errors" to "", "logoimg" to "", "licenseimg" to "", "cardimg" to "")
            st.putAll(listOf("storename", "province", "city", "district", "storeaddress", "name", "mobile").associateWith { s(it) }); stores.add(0, st)
            val u = addUser("1", s("name"), s("mobile"), "storeid" to st.s("id"), "channelid" to channel)
            say("store ${st["id"]} in ${s("province")},${s("city")},${s("district")} registered by ${u["id"]}"); bind(this, u); ok("userid" to u.s("id"), "roleid" to "1")
        }
        on("Appstore/Perfectmation") {
            val u = me; val st = byId(stores, s("id").ifEmpty { u.s("storeid") }).need("门店不存在")
            st["licenseimg"] = photos(s("licenseimg")).firstOrNull() ?: ""; st["cardimg"] = photos(s("cardimg")).firstOrNull() ?: ""; u["iswanshan"] = "1"; ok()
        }
        on("Appagent/Perfectmation") { val u = me; if (s("cardimgpos").isBlank()) fail("请上传证件照片"); u["cardimgpos"] = photos(s("cardimgpos")); u["iswanshan"] = "1"; ok() }
        on("Appagent/Isstoreorchannel") { ok("data" to me.s("agenttype")) }
        on("Appagent/Getmystore") { ok("data" to listOfNotNull(byId(stores, me.s("storeid"))?.let { mapOf("storeid" to it.s("id"), "storename" to it.s("storename")) })) }
        on("Appagent/Getallstore") { me; ok("data" to stores.st("2").map { mapOf("storeid" to it.s("id"), "storename" to it.s("storename")) }) }
        on("Appagent/Agentjoinstore") {
            val u = me; val st = byId(stores, s("storeid"))?.takeIf { it.s("status") == "2" }.need("门店不存在")
            u.putAll(mapOf("storeid" to st.s("id"), "storename" to st.s("storename"), "channelid" to st.s("channelid"), "agenttype" to "1", "atime" to now()))
            say("agent ${u["id"]} joined store ${st["id"]}"); ok()
        }
        on("Appstore/Agentlist") { agentsOf(me.s("storeid")).let { paged(it, page, ::agentRow, "agentnums" to it.size.toString()) } }
        // ---- users
        on("Appstore/Storegetuser") {
            val st = byId(stores, me.s("storeid"))
            ok("data" to userRow(me) + mapOf("managerid" to me.s("id"), "storeid" to me.s("storeid"), "storename" to (st?.s("storename") ?: ""),
                "shopname" to (st?.s("storename") ?: ""), "userimage" to me.s("userimg")))
        }
        on("Appagent/Storeagentgetuser", "Appagent/Channelagentgetuser") {
            val os = ordersOf(me)
            ok("data" to userRow(me) + mapOf("storename" to (byId(stores, me.s("storeid"))?.s("storename") ?: me.s("storename")),
                "noordernums" to os.count { it.s("iscomm") != "2" }.toString(), "ordernums" to os.count { it.s("iscomm") == "2" }.toString()))
        }
        on("Appassistant/Assistantgetuser") { ok("data" to userRow(me) + ("commnums" to claimsOf(me).st("0").size.toString())) }
        on("Appconsultant/Consultantgetuser") {
            ok("data" to userRow(me) + ("sussreportnums" to reportsOf(me).count { it.s("status") == "2" && it.s("consultantid") == me.s("id") && it.s("customer_sort").isEmpty() }.toString()))
        }
        on("Appmanager/Managergetuser") { ok("data" to userRow(me)) }
        on("Appchannel/Channelgetuser") {
            val mine = stores.filter { it.s("channelid") == me.s("id") }
            val lead = groups.find { me.s("id") in it.l("members") }?.let { name(it.s("leaderid")) } ?: ""
            ok("data" to userRow(me) + mapOf("userid" to me.s("id"), "chaheadman" to lead, "allstorenums" to mine.size.toString(),
                "newstorenums" to mine.st("1").size.toString(), "exitstorenums" to mine.st("3").size.toString(),
                "agentnums" to users.count { it.s("roleid") == "2" && it.s("channelid") == me.s("id") }.toString(), "reportnums" to reportsOf(me).size.toString()))
        }
        on("Appassistant/Assistantgethousename") { ok("housename" to me.l("houseids").mapNotNull { byId(houses, it) }.map { mapOf("houseid" to it.s("id"), "housename" to it.s("housename")) }) }
        on("Appconsultant/Consultantgethousename", "Appmanager/Managergethousename") { ok("housename" to home(me).s("housename")) }
        on("Appassistant/Assistantgetconsultant") { ok("data" to staff("6", me.l("houseids")).map { mapOf("consultantid" to it.s("id"), "consultantname" to it.s("name")) }) }
        on("Appmanager/Managerlist") {
            val hs = me.l("houseids")
            val m = { role: String, key: String -> staff(role, hs).map { u -> u + ("reportnums" to reports.count { it.s(key) == u.s("id") }.toString()) } }
            ok("data1" to m("3", "assistantid"), "data2" to m("6", "consultantid"))
        }
        // ---- channel
        on("Appchannel/Channelstorealllist") { paged(stores.filter { it.s("channelid") == me.s("id") }, page, ::storeRow) }
        on("Appchannel/Searchstore") { paged(stores.filter { it.s("channelid") == me.s("id") }.kw(s("keyword"), "storename", "storeaddress", "storemobile", "name"), page, ::storeRow) }
        on("Appchannel/Allstoredetail") { ok("data" to listOfNotNull(byId(stores, s("id"))?.takeIf { it.s("channelid") == me.s("id") }?.let(::storeRow))) }
        on("Appchannel/Storeagentlist") { me; agentsOf(s("storeid")).let { paged(it, page, ::agentRow, "agentnums" to it.size.toString()) } }
        on("Appchannel/Storereportlist") { reportsOf(me).filter { it.s("storeid") == s("storeid") }.let { list(this, it, "reportnums" to it.size.toString()) } }
        on("Appchannel/Agentreportlist") { reportsOf(me).filter { it.s("filerid") == s("agentid") }.let { list(this, it, "reportnums" to it.size.toString()) } }
        on("Appchannel/Channelagentlist") { paged(users.filter { it.s("roleid") == "2" && it.s("channelid") == me.s("id") }, page, ::agentRow) }
        on("Appchannel/Reportlist") { reportsOf(me).filter { i("type") != 0 || day(it.s("report_time")) == 0L }.let { list(this, it, "reportnums" to it.size.toString()) } }
        on("Appchannel/Orderlist") { ordersOf(me).filter { i("type") != 0 || day(it.s("atime")) == 0L }.let { orderList(this, it) + ("ordernums" to it.size.toString()) } }
        on("Appchannel/Channelgroup") {
            val ids = groups.find { me.s("id") in it.l("members") }?.l("members") ?: listOf(me.s("id"))
            ok("data" to ids.mapNotNull { byId(users, it) }.map { u ->
                val st = stores.filter { it.s("channelid") == u.s("id") }; val ag = users.filter { it.s("roleid") == "2" && it.s("channelid") == u.s("id") }
                mapOf("userid" to u.s("id"), "name" to u.s("name"), "storecount" to st.size.toString(), "todaystorecount" to st.count { day(it.s("createtime")) == 0L }.toString(),
                    "agentcount" to ag.size.toString(), "todayagentcount" to ag.count { day(it.s("atime")) == 0L }.toString(),
                    "reportcount" to reportsOf(u).size.toString())
            })
        }
    }

    companion object {
        const val PAGE = 20
        val STATUS = mapOf("1" to "未处理", "2" to "已确认", "3" to "已退回")
        val SOURCE = mapOf("0" to "自置", "1" to "自拓", "2" to "经纪人")
        val ORDER = mapOf("0" to "已交金", "1" to "已首付", "2" to "按揭中", "3" to "已全款", "4" to "已关闭")
        val TABS = mapOf(0 to listOf("0"), 1 to listOf("1", "2"), 2 to listOf("3"), 3 to listOf("4"))
        val POSITION = mapOf("1" to "店长", "2" to "经纪人", "3" to "商务助理", "6" to "置业顾问", "7" to "渠道专员", "8" to "案场经理")
        val AGENTS = listOf("1", "2")
    }
}
