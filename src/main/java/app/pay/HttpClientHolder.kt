package app.pay

import s9.h0_2
import s9.j_2
import s9.x_2
import java.util.concurrent.TimeUnit

/**
 * 网络客户端持有者
 */
object HttpClientHolder {
    val httpClientLazy = lazy {
        val c_tls: j_2 = j_2.f
        val specBuilder = j_2.a_2(c_tls).apply {
            g(
                h0_2.TLS_1_2, h0_2.TLS_1_1,
                h0_2.TLS_1_0
            )
            a()
        }
        val spec: j_2 = specBuilder.b()

        val tls_clear: j_2 = j_2.g
        val tls = j_2(tls_clear.a, tls_clear.b, tls_clear.c, tls_clear.d)

        val clientBuilder = x_2.a_2()

        clientBuilder.b(30L, TimeUnit.SECONDS)
        clientBuilder.d(30L, TimeUnit.SECONDS)
        clientBuilder.e(30L, TimeUnit.SECONDS)
        clientBuilder.f = true
        clientBuilder.c(listOf(spec, tls))
        clientBuilder.k = null

        x_2(clientBuilder)
    }
}
