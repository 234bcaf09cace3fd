package utils

import android.content.Context

object StatusBarUtil {
    /** The system's status bar height in px, or 0 when the system does not tell it. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
