// Stand-in for two SDK pieces that are not served here: the OpenID SDK's cached reflective
// ActivityThread.currentApplication method, and the download library's event bus, which keeps the
// events posted to it in order.
package common

import java.lang.reflect.Method

object AppUtils {
    @JvmField
    var currentApplicationMethod: Method? = null

    @JvmField
    val events = ArrayList<Any>()

    @JvmStatic
    fun postEvent(event: Any) {
        events.add(event)
    }
}
