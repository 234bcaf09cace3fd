// Stand-in for the reporting SDK's client, which is not served here: it keeps the events it is given
// in memory, in order, and logs them when its config asks for debugging. It sends nothing.
package stats

import android.util.Log

object StatsClient {
    class Event(val name: String, val params: Map<String, Any?>?, val ts: Long)

    lateinit var config: StatsConfig

    @JvmField
    val events = ArrayList<Event>()

    @JvmStatic
    @JvmOverloads
    fun report(event: String, params: Map<String, Any?>?, ts: Long = System.currentTimeMillis()) {
        events.add(Event(event, params, ts))
        if (config.debug) {
            Log.d("StatsClient", "$event $params")
        }
    }
}
