package logging

import java.util.logging.Level

/** A sink for java.util.logging records. */
interface LogHandler {
    fun logMessage(level: Level?, msg: String?)
    fun logWithThrowable(level: Level?, msg: String?, throwable: Throwable?)
}
