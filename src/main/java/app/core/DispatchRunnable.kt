package app.core

import android.app.Dialog
import android.view.Gravity
import android.widget.TextView
import app.analytics.AnalyticsManager
import app.pay.ToastUtils

/**
 * A posted task whose kind tells what it does with its target: 3 ends the shake detection window of an
 * AnalyticsManager (posted 60 s after its onStart; the sensor is unregistered as after a shake),
 * 5 and 7 dismiss a dialog (an app.ui.LoadingDialog; app.pay.LoadingDialog's 30 s timeout),
 * 12 shows a toast with the message target, 13 aligns the laid-out pay description (a TextView):
 * centred on one line, from the start on several.
 */
class DispatchRunnable(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            3 -> (target as AnalyticsManager).shakeSensor?.let {
                it.sensorManager?.unregisterListener(it)
                it.callback = null
            }
            5, 7 -> (target as Dialog).dismiss()
            12 -> ToastUtils.show(target as String)
            13 -> with(target as TextView) {
                gravity = if (lineCount > 1) Gravity.START else Gravity.CENTER_HORIZONTAL
            }
        }
    }
}
