package androidx.activity

import android.view.Gravity
import android.widget.TextView
import app.pay.ToastUtils

/**
 * Merged runnable of the pay code: kind 12 shows a toast with the message arg, kind 13 aligns the
 * laid-out pay description (arg, a TextView): centred on one line, from the start on several.
 */
class l_2(private val kind: Int, private val arg: Any) : Runnable {
    override fun run() {
        when (kind) {
            12 -> ToastUtils.show(arg as String)
            13 -> with(arg as TextView) {
                gravity = if (lineCount > 1) Gravity.START else Gravity.CENTER_HORIZONTAL
            }
        }
    }
}
