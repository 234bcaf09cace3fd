package app.pay

import android.widget.Toast

/** Short toasts of the pay SDK; call on the main thread. */
object ToastUtils {
    fun show(message: String) {
        Toast.makeText(PayManager.context, message, Toast.LENGTH_SHORT).show()
    }
}
