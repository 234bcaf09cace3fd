// Part of the stand-in for the app's servers (see StandInServer): the notice API (/api/notice/...)
// and the push bind call. Notices are added by addNotice; reads and bound push tokens are remembered.
package server

import okhttp3.mockwebserver.MockResponse

object NoticeRoutes : StandInServer.Route {
    class Notice(val noticeId: String, val title: String, val content: String, val type: Int, val createdAt: Long)

    private val notices = ArrayList<Notice>()
    private val read = HashSet<String>()
    /** The newest time a list was served at: later notices are newer than it. */
    private var servedAt = 0L
    /** Bound push device tokens, with what the bind call sent. */
    val boundTokens = LinkedHashMap<String, Map<String, String>>()

    fun reset() = synchronized(this) { notices.clear(); read.clear(); boundTokens.clear(); servedAt = 0L }

    /** A new notice, newest first in the list; returns its id. */
    fun addNotice(title: String, content: String, type: Int = 0): String = synchronized(this) {
        val time = maxOf(System.currentTimeMillis(), (notices.lastOrNull()?.createdAt ?: 0L) + 1, servedAt + 1)
        Notice("n" + (notices.size + 1), title, content, type, time).also { notices.add(it) }.noticeId
    }

    private fun item(n: Notice) = mapOf("noticeId" to n.noticeId, "title" to n.title, "content" to n.content, "type" to n.type)

    @Synchronized
    override fun answer(call: StandInServer.Call): MockResponse? {
        val ok = { body: Map<String, Any?> -> StandInServer.json(200, mapOf("code" to 200) + body) }
        return when (call.url.encodedPath) {
            "/api/notice/list" -> {
                // A page after the first names the first page's time, so newer notices do not shift it.
                val at = call.query("ts")?.toLongOrNull() ?: System.currentTimeMillis()
                servedAt = maxOf(servedAt, at)
                val size = call.query("pageSize")?.toIntOrNull() ?: 20
                val page = call.query("curPage")?.toIntOrNull() ?: 1
                val list = notices.filter { it.createdAt <= at }.sortedByDescending { it.createdAt }
                    .drop((page - 1) * size).take(size).map(::item)
                ok(mapOf("timestamp" to at, "data" to mapOf("list" to list)))
            }
            "/api/notice/get" -> notices.firstOrNull { it.noticeId == call.query("noticeId") }
                ?.let { ok(mapOf("data" to item(it))) } ?: StandInServer.json(200, mapOf("code" to 404))
            "/api/notice/count" -> ok(mapOf("result" to mapOf("unread" to notices.count { it.noticeId !in read })))
            "/api/notice/read" -> {
                val id = call.json().get("noticeId")?.asString
                if (notices.any { it.noticeId == id }) ok(mapOf()).also { read.add(id!!) }
                else StandInServer.json(200, mapOf("code" to 404))
            }
            "/api/notice/umeng/bind" -> {
                val body = call.json()
                val token = body.get("deviceToken")?.asString ?: return StandInServer.json(400, mapOf("code" to 400))
                boundTokens[token] = body.keySet().associateWith { body.get(it).asString }
                ok(mapOf())
            }
            else -> null
        }
    }
}
