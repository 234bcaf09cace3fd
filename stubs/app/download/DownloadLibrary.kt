// Stand-ins for the download library, which is not served here: the service registry with its task
// store, the task manager and the download notification that RsaUtil.refreshDownload reaches. They
// keep their state in memory.
package app.download

object DownloadServices {
    @JvmField
    var store: Any = DownloadStore()
}

class DownloadStore {
    val states = HashMap<String?, Pair<Int, Long>>()

    fun update(id: String?, state: Int, value: Long) {
        states[id] = state to value
    }

    companion object {
        const val defaultState = 0
        const val defaultValue = 0L
    }
}

class DownloadManager {
    class Options(private val enabled: Boolean) {
        fun isEnabled(): Boolean = enabled
    }

    class Task(val id: String?, val options: Options?)

    val tasks = HashMap<String?, Task>()

    fun findTask(id: String?): Task? = tasks[id]

    companion object {
        private val instance = DownloadManager()

        @JvmStatic
        fun getInstance(): DownloadManager = instance
    }
}

object DownloadNotifier {
    var current: Any? = null
    var enabled = false

    fun update(enabled: Boolean, current: Any?) {
        this.enabled = enabled
        this.current = current
    }
}
