package app.analytics

import android.app.Application
import android.util.Log
import report.Reporter

/**
 * The app's reporters: [start] (called by App at start) creates own stats, Umeng and big data, runs
 * preInit, init and onStart on each, and hands each one the facade's events whose flags it has.
 * A reporter whose start fails (own stats refuses an empty token) gets no events.
 */
object Reporters {
    fun start(app: Application) {
        Analytics.reporters.clear()
        for (reporter in listOf<Reporter>(AnalyticsManager(), UmengReporter(), BigDataReporter())) {
            try {
                reporter.preInit(app)
                reporter.init(app)
                reporter.onStart(app)
            } catch (e: RuntimeException) {
                Log.w("Reporters", "${reporter.javaClass.simpleName} not started: ${e.message}")
                continue
            }
            Analytics.reporters.add { flags, event, params ->
                if (reporter.hasFlag(flags)) reporter.reportWithParams(app, event, params)
            }
        }
    }
}
