package app.util

object Checks {
    /** True when both the statistics app key and channel are set. */
    fun isConfigured(appKey: String?, channel: String?): Boolean =
        !appKey.isNullOrEmpty() && !channel.isNullOrEmpty()
}
