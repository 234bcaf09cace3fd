// Part of the stand-in for the app's servers (see StandInServer): the big-data report API.
// POST /api/v1/report/event takes one event (JSON with key and ts, headers ts and sign) and keeps it.
package server

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

object ReportRoutes : StandInServer.Route {
    /** The accepted events, oldest first. */
    val events = ArrayList<JsonObject>()

    fun reset() = synchronized(this) { events.clear() }

    @Synchronized
    override fun answer(call: StandInServer.Call): MockResponse? {
        if (call.url.encodedPath != "/api/v1/report/event" || call.method != "POST") return null
        val event = call.json()
        if (call.headers["sign"].isNullOrEmpty() || call.headers["ts"] != event.get("ts")?.asString || !event.has("key")) {
            return StandInServer.json(400, mapOf("code" to 400))
        }
        events.add(event)
        return StandInServer.json(200, mapOf("code" to 0))
    }
}
