package app.state

/** UI state of the subscription manager's loader: loading (not successful) or its loaded data. */
class SubscriptionState(private val success: Boolean, val data: Any? = null) {
    fun isSuccess(): Boolean = success
}
