// Stand-in for the app's servers (pay API, notice API, push bind, customer-phone file, report API,
// classify API), which are not here. One local HTTP server (okhttp's mockwebserver)
// whose routes compute each answer from the request and a little in-memory state. start() makes the
// JVM send plain-http traffic through it as a proxy, so requests to the hosts the code names (in the
// TEST environment) reach this server and nothing else.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy

object StandInServer {
    /** One request as the server saw it (url is absolute, as a proxy receives it). */
    class Call(val method: String, val url: HttpUrl, val headers: Headers, val body: String) {
        fun query(name: String): String? = url.queryParameter(name)
        fun json(): JsonObject = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull() ?: JsonObject()
    }

    /** An endpoint group: answers the calls it knows, null for the others. */
    fun interface Route {
        fun answer(call: Call): MockResponse?
    }

    /** Every endpoint group of the stand-in. */
    private val routes: List<Route> = listOf(PayRoutes, NoticeRoutes, ResourceRoutes, ClassifyRoutes, ReportRoutes)

    /** The calls received, oldest first. */
    val calls = CopyOnWriteArrayList<Call>()

    private var server: MockWebServer? = null

    /** For tests: the next answer to this path breaks off halfway through its body, as a dropped connection does. */
    @Volatile
    var dropAnswerTo: String? = null

    /** Starts the server once per process and points the JVM's http and https proxies at it; returns its port. */
    @Synchronized
    fun start(): Int {
        val running = server ?: MockWebServer().also {
            it.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
            }
            it.start(InetAddress.getByName("127.0.0.1"), 0)
            server = it
        }
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", running.port.toString())
        }
        return running.port
    }

    /** Forgets every call and all state (devices, orders, notices...). */
    fun reset() {
        calls.clear()
        dropAnswerTo = null
        PayRoutes.reset()
        NoticeRoutes.reset()
        ResourceRoutes.reset()
        ClassifyRoutes.reset()
        ReportRoutes.reset()
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val target = request.requestLine.split(' ').getOrNull(1).orEmpty()
        val url = if (target.startsWith("http")) target.toHttpUrl() else request.requestUrl ?: return json(400, null)
        val call = Call(request.method.orEmpty(), url, request.headers, request.body.readUtf8())
        calls.add(call)
        val response = routes.firstNotNullOfOrNull { it.answer(call) } ?: json(404, mapOf("code" to 404))
        if (url.encodedPath == dropAnswerTo) {
            dropAnswerTo = null
            response.socketPolicy = SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY
        }
        return response
    }

    /** A JSON answer with the given HTTP status. */
    fun json(status: Int, body: Any?): MockResponse = MockResponse()
        .setResponseCode(status)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(Gson().toJson(body))
}
