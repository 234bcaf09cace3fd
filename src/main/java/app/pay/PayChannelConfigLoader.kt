package app.pay

import app.pay.model.PayChannelConfig
import kotlinx.coroutines.suspendCancellableCoroutine

class PayChannelConfigLoader {
    suspend fun load() {
        val url = "${PayApi.baseUrl()}/api/v1/payment/channel/config"
        val config = suspendCancellableCoroutine<PayChannelConfig?> { cont ->
            val builder = s9.z_2.a_2()
            builder.i(url)
            builder.b()
            val request = builder.a()
            PayApi.httpClient.value.a(request).b(ChannelConfigCallback(cont))
        }
        // A null result keeps any earlier k_paymentcof value. Otherwise the config replaces it as
        // JSON.
        if (config != null) {
            val json = GsonProvider.gson().g(config)
            PayPrefs.prefsEditor.putString("k_paymentcof", json).apply()
        }
    }
}
