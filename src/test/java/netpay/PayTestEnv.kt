package netpay

import android.content.Context
import android.os.Looper
import app.pay.NoticeApi
import app.pay.PayConfig
import app.pay.PayEnvironment
import app.pay.PayManager
import app.pay.Prefs
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** Starts the stand-in server with fresh state and the pay SDK on the TEST servers. */
fun payTestEnv(environment: PayEnvironment = PayEnvironment.TEST): Context {
    StandInServer.start()
    appStartSettled()
    StandInServer.reset()
    val app = RuntimeEnvironment.getApplication()
    PayManager.context = app
    PayManager.payConfig = PayConfig(logEnabled = true, environment = environment)
    // the pay prefs outlive one test in this JVM; a new user starts unregistered
    Prefs.hasRegister = false
    return app
}

/** Waits until the push bind that App's start sent (with its login) is answered, so it ends before a reset. */
fun appStartSettled() = waitFor { NoticeApi.httpClient.dispatcher.runningCallsCount() == 0 }

/** Runs block on the main thread, turning the main looper until it is done (10 s at most). */
@OptIn(DelicateCoroutinesApi::class)
fun <T> onMain(block: suspend () -> T): T {
    var result: Result<T>? = null
    GlobalScope.launch(Dispatchers.Main) { result = runCatching { block() } }
    val end = System.currentTimeMillis() + 10_000
    while (result == null && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return result!!.getOrThrow()
}

/** Turns the main looper until check holds (5 s at most). */
fun waitFor(check: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!check() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
