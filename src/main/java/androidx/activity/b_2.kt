package androidx.activity

import app.analytics.AnalyticsManager

/**
 * Merged runnable of the own-stats reporter; kind 3 (posted 60 s after AnalyticsManager.onStart)
 * ends the shake detection window: the sensor is unregistered as after a shake.
 */
class b_2(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            3 -> (target as AnalyticsManager).shakeSensor?.let {
                it.sensorManager?.unregisterListener(it)
                it.callback = null
            }
        }
    }
}
