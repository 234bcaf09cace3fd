package app.pay

import android.os.Handler
import android.os.Looper

/** The one main-thread Handler of the pay SDK (removeCallbacks needs the Handler that posted). */
object HandlerHolder {
    val mainHandler = Handler(Looper.getMainLooper())
}
