package app.pay

import com.google.gson.k_2
import kotlinx.coroutines.delay
import s9.z_2

suspend fun fetchCustomerPhone() {
    for (i in 0 until 10) {
        runCatching {
            val httpClient = HttpClientHolder.httpClientLazy.value
            val request = z_2.a_2().apply {
                i("http://res.example/config/customer_phone.json")
                b()
            }.a()

            val response = httpClient.a(request).e()
            val s = if (response.n()) {
                response.g?.o() ?: ""
            } else {
                ""
            }

            if (s.isNotEmpty()) {

                val json = GsonProvider.gson().b(k_2::class.java, s)
                val pn: String = json.a.get(AppHolder.context.packageName).b()

                return
            }
        }
        delay(2000)
    }
}
