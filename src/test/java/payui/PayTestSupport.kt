package payui

import android.os.Looper
import app.pay.AuthApi
import app.pay.PayLauncher
import app.pay.toJsonBody
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import server.PayRoutes

/** Runs the main looper until cond holds (network answers arrive on other threads). */
fun waitUntil(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The user buys sku on the stand-in server (an order, paid there), and the app reads the user again. */
fun subscribe(sku: String) {
    val request = Request.Builder().url(AuthApi.baseUrl() + "/api/v1/sku/payment/pay")
        .post(mapOf("skuId" to sku, "payType" to 1).toJsonBody()).build()
    AuthApi.clientLazy.value.newCall(request).execute().close()
    PayRoutes.markPaid()
    runBlocking { PayLauncher.fetchUserInfo() }
}
