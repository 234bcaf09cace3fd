package app.analytics

object EventScope {
    /** Which reporters an event goes to, as their flag bits (1 own stats, 2 Umeng, 4 big data). */
    enum class EventScopeType(val flags: Int) {
        ALL(1 or 2 or 4)
    }

    /** Sends event [type] with the one parameter [key] = [value] to all reporters. */
    fun report(type: String, key: String, value: String) {
        Analytics.track(EventParams(key, value), type, EventScopeType.ALL)
    }
}
