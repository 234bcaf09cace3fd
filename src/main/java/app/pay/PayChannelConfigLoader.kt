/*
 * Fetches the payment channel config with a GET request and suspends until InfoCallback resumes; a
 * non-null result is cached as JSON in Prefs under "k_paymentcof", and a null result leaves the
 * cache untouched.
 */
package app.pay

import app.pay.model.PayChannelConfig
import kotlinx.coroutines.suspendCancellableCoroutine

class PayChannelConfigLoader {
    suspend fun load() {
        val url = "${AuthApi.baseUrl()}/api/v1/payment/channel/config"
        val config = suspendCancellableCoroutine<Any?> { cont ->
            val builder = okhttp3.Request.Builder()
            builder.url(url)
            builder.get()
            val request = builder.build()
            AuthApi.clientLazy.value.newCall(request).enqueue(InfoCallback(cont))
        } as PayChannelConfig?
        if (config != null) {
            val json = GsonProvider.get().toJson(config)
            Prefs.editor.putString("k_paymentcof", json).apply()
        }
    }
}
