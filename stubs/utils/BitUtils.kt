// Stand-in for the reporting SDK's device-id (OAID) registration, a device service not served here:
// it keeps the callbacks it is given.
package utils

import android.content.Context
import strings.StringUtils

object BitUtils {
    val callbacks = ArrayList<StringUtils>()

    @JvmStatic
    fun register(context: Context, callback: StringUtils) {
        callbacks.add(callback)
    }
}
