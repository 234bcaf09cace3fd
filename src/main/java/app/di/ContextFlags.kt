package app.di

import android.content.Context

object ContextFlags {
    /**
     * Whether a fragment keeps its wrapped context after it is detached. False, as by default, so a
     * detached fragment's getContext() gives null.
     */
    @JvmStatic
    fun hasHostContext(context: Context?): Boolean = false
}
