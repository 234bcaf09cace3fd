package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object HashUtils {
    /** A main-thread scope whose children fail independently. */
    fun createScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
