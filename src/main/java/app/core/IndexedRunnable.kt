package app.core

import android.content.Context
import app.download.RsaUtil
import stats.StatsClient

/**
 * A runnable of the own-stats reporter whose kind tells what it runs: 5 (started on a new thread by
 * AnalyticsManager.onStart with the context and the manager) runs the daily heartbeat check off the
 * main thread, in the main process only.
 */
class IndexedRunnable(private val kind: Int, private val context: Any, private val manager: Any) : Runnable {
    override fun run() {
        when (kind) {
            5 -> if (RsaUtil.isCurrentProcess(context as Context, StatsClient.config.processName)) RsaUtil.reportHeartbeat()
        }
    }
}
