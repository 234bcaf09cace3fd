// Stand-in for the reporting SDK's push hook (no push backend is served): start() marks it started.
package stats

object PushMessageHandler {
    var started = false

    @JvmStatic
    fun start() {
        started = true
    }
}
