/*
 * Handles a shake by reporting "shake_inf" with shake=has_shake through
 * AnalyticsManager.reportWithParams, then unregisters the manager's ShakeSensor and clears its
 * callback. Later shakes report nothing until onStart registers the sensor again.
 */
package app.analytics

import android.content.Context
import sensor.ShakeSensor

// 摇一摇触发后的回调实现：记录埋点并释放摇一摇资源
class ShakeListener(val context: Context, val manager: AnalyticsManager) : ShakeSensor.ShakeCallback {
    override fun onShake() {
        val params = HashMap<String, String>().apply {
            put("shake", "has_shake")
        }
        manager.reportWithParams(context, "shake_inf", params)
        
        // 摇一摇触发后释放资源
        manager.shakeSensor?.let {
            it.sensorManager!!.unregisterListener(it)
            it.callback = null
        }
    }
}
