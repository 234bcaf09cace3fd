/*
 * Holds one shared OkHttpClient, built on the first access of httpClientLazy. It has 30-second
 * timeouts, retry on connection failure and no response cache, and allows TLS 1.0 to 1.2 with
 * every cipher suite the platform enables.
 */
package app.pay

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import java.util.concurrent.TimeUnit

/**
 * 网络客户端持有者
 */
object HttpClientHolder {
    val httpClientLazy = lazy {
        val specBuilder = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS).apply {
            tlsVersions(
                TlsVersion.TLS_1_2, TlsVersion.TLS_1_1,
                TlsVersion.TLS_1_0
            )
            allEnabledCipherSuites()
        }
        val spec: ConnectionSpec = specBuilder.build()

        val cleartextSpec = ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()

        val clientBuilder = OkHttpClient.Builder()

        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS)
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(30L, TimeUnit.SECONDS)
        clientBuilder.retryOnConnectionFailure(true)
        // OkHttp picks a spec that matches the URL scheme. Without the cleartext spec, http URLs
        // such as the one in fetchCustomerPhone would be refused.
        clientBuilder.connectionSpecs(listOf(spec, cleartextSpec))
        clientBuilder.cache(null)

        clientBuilder.build()
    }
}
