// Stands in for the app's server and its image store: an in-memory HTTP server on 127.0.0.1.
//  - POST /api/index.php/App/<Group>/<Name>, form-urlencoded, as network/HouseApi.kt calls it (answers in Api.kt);
//  - POST /media/upload?name=<file name> with the raw bytes as body answers the stored relative path as plain text,
//    GET /media/<relative path> serves the bytes back (aliupload.UploadHelper / config.ImageUrlConfig).
// SMS codes are not sent: Sendcode writes "SMS to <mobile>: <code>" to the log, read back with lastCode(mobile).
// Start: StubServer.main([port]) (default 8765), or StubServer.start() in a test (free port); point the app at it with
// -Dbjf.base_url=<baseUrl> -Dbjf.media_url=<mediaUrl>. Seed: -Dstub.seed=<file>, else stubs/server/seed.json.
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class StubServer private constructor(private val http: HttpServer) {
    val port: Int get() = http.address.port
    val baseUrl get() = "http://127.0.0.1:$port/api/index.php/App/"
    val mediaUrl get() = "http://127.0.0.1:$port/media/"
    /** What the server told: SMS codes sent, reports filed, wallet moves... */
    val log: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private val seedFile = listOfNotNull(System.getProperty("stub.seed"), "stubs/server/seed.json", "../stubs/server/seed.json").map(::File).firstOrNull { it.isFile }
    private val api = Api(loadSeed(), ::say)
    private val media = ConcurrentHashMap<String, ByteArray>()

    init {
        // the seed's pictures: placeholder images in media/ beside seed.json, kept under their relative paths
        val dir = seedFile?.resolveSibling("media")
        dir?.walk()?.filter { it.isFile }?.forEach { media[it.relativeTo(dir).invariantSeparatorsPath] = it.readBytes() }
    }

    init {
        http.createContext("/api/index.php/App/") { ex -> serve(ex) {
            val form = parse(ex.requestURI.rawQuery) + parse(String(ex.requestBody.readBytes(), Charsets.UTF_8))
            val cookie = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
                .firstOrNull { it.startsWith("$COOKIE=") }?.substringAfter('=')
            val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"
            val answer = api.call(ex.requestURI.path.removePrefix("/api/index.php/App/"), form, cookie, host)
                ?: return@serve send(ex, 404, "text/plain", "no such call".toByteArray())
            answer.second?.let { ex.responseHeaders.add("Set-Cookie", "$COOKIE=$it; Path=/") }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer.first).toByteArray(Charsets.UTF_8))
        } }
        http.createContext("/media/") { ex -> serve(ex) {
            val path = ex.requestURI.path.removePrefix("/media/")
            if (ex.requestMethod == "POST" && path == "upload") {
                val ext = (parse(ex.requestURI.rawQuery)["name"] ?: "").substringAfterLast('.', "").filter { it.isLetterOrDigit() }.ifEmpty { "bin" }
                val rel = "img/${SimpleDateFormat("yyyyMMdd").format(Date())}/${UUID.randomUUID().toString().replace("-", "")}.$ext"
                media[rel] = ex.requestBody.readBytes()
                say("image stored: $rel (${media[rel]!!.size} bytes)")
                send(ex, 200, "text/plain; charset=utf-8", rel.toByteArray())
            } else media[path]?.let { send(ex, 200, URLConnection.guessContentTypeFromName(path) ?: "application/octet-stream", it) }
                ?: send(ex, 404, "text/plain", "not found".toByteArray())
        } }
    }

    fun stop() = http.stop(0)

    /** The last SMS code the server "sent" to this mobile, read from its log. */
    fun lastCode(mobile: String): String? = synchronized(log) { log.lastOrNull { it.startsWith("SMS to $mobile: ") } }?.substringAfterLast(' ')

    private fun say(line: String) { log.add(line); println("[stub-server] $line") }

    private fun serve(ex: HttpExchange, body: () -> Unit) = try { body() } catch (e: Throwable) {
        say("error on ${ex.requestURI}: $e"); runCatching { send(ex, 500, "text/plain", e.toString().toByteArray()) }
    } finally { ex.close() }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parse(text: String?): Map<String, String> = (text ?: "").split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadSeed(): Map<String, Any?> {
        val file = seedFile
        val text = file?.readText() ?: (StubServer::class.java.getResourceAsStream("/seed.json")
            ?: StubServer::class.java.getResourceAsStream("/stubs/server/seed.json") ?: error("seed.json not found"))
            .reader(Charsets.UTF_8).readText()
        return gson.fromJson(text, Map::class.java) as Map<String, Any?>
    }

    companion object {
        private const val COOKIE = "PHPSESSID"

        /** Starts the server on 127.0.0.1; port 0 takes a free one. */
        fun start(port: Int = 0): StubServer = StubServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)).also { it.http.start() }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 8765)
            println("Stand-in for the app's server: ${server.baseUrl}  image store: ${server.mediaUrl}")
        }
    }
}
