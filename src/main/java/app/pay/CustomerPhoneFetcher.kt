/*
 * Polls a JSON resource up to 10 times, two seconds apart, and returns the string stored under
 * this app's package name, or null if no attempt yields one.
 */
package app.pay

import com.google.gson.JsonObject
import kotlinx.coroutines.delay
import okhttp3.Request

suspend fun fetchCustomerPhone(): String? {
    for (i in 0 until 10) {
        // runCatching absorbs network, parse and missing-key errors. Any failure, including a
        // non-2xx status or an empty body, falls through to the delay, and the return inside exits
        // on the first value found.
        runCatching {
            val httpClient = HttpClientHolder.httpClientLazy.value
            val request = Request.Builder().apply {
                url("http://res.example/config/customer_phone.json")
                get()
            }.build()

            val response = httpClient.newCall(request).execute()
            val s = if (response.isSuccessful) {
                response.body?.string() ?: ""
            } else {
                response.close()
                ""
            }

            if (s.isNotEmpty()) {

                val json = GsonProvider.get().fromJson(s, JsonObject::class.java)
                // A missing key makes get return null, so asString throws and the attempt is
                // retried.
                val pn: String = json.get(PayManager.context.packageName).asString

                return pn
            }
        }
        // The delay also follows the tenth attempt, so a total failure waits 10 × 2 s = 20 s plus
        // request time before returning null.
        delay(2000)
    }
    return null
}
