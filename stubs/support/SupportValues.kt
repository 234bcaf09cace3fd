// Stand-in for the download library's event factory, which is not served here.
package support

object SupportValues {
    data class Event(val type: String, val id: String?, val enabled: Boolean, val fromUser: Boolean)

    @JvmStatic
    fun createEvent(type: String, id: String?, enabled: Boolean, fromUser: Boolean): Any = Event(type, id, enabled, fromUser)
}
