package androidx.appcompat.widget

import android.app.Dialog

/** Merged runnable of the pay dialogs; kind 7 dismisses the dialog (LoadingDialog's 30 s timeout). */
class d2_2(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            7 -> (target as Dialog).dismiss()
        }
    }
}
