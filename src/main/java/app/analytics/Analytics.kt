package app.analytics

/**
 * The app's event facade. Each event goes to every reporter in [reporters], with the flag bits of
 * its scope; a reporter keeps the events whose bits it has.
 */
object Analytics {
    /** (flags, event, params) receivers; the app's start adds one per reporter. */
    val reporters = mutableListOf<(Int, String, Map<String, String>) -> Unit>()

    fun track(params: EventParams, action: String, scope: EventScope.EventScopeType) {
        val map = params.toMap()
        reporters.toList().forEach { it(scope.flags, action, map) }
    }
}
