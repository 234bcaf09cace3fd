package app.pay

import android.util.Log

/** The pay SDK's debug log, written only when PayConfig.logEnabled is on. */
object PayLog {
    fun log(msg: String) {
        val enabled = try {
            PayManager.payConfig.logEnabled
        } catch (e: UninitializedPropertyAccessException) {
            false
        }
        if (enabled) {
            Log.d("PaySdk", msg)
        }
    }
}
