package app.core

import app.ui.LoadingDialog

/**
 * A posted task whose kind tells what it does with its target: 5 dismisses an app.ui.LoadingDialog.
 */
class DispatchRunnable(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            5 -> (target as LoadingDialog).dismiss()
        }
    }
}
