package app.pay

import audit.AuditResult
import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import s9.ConnectionSpec
import s9.MediaType
import s9.OkHttpClient
import s9.Request
import s9.RequestBody
import s9.TlsVersion

/**
 * Holds the shared HTTP client used by every request in this file; it is built only once, on first
 * use.
 */
object AuthApi {
    val clientLazy = lazy {
        val tlsSpec = ConnectionSpec.Builder(ConnectionSpec.f).apply {
            g(TlsVersion.TLS_1_2)
            a()
        }.b()
        // plain copy of the second predefined spec
        val fallbackSpec = ConnectionSpec.g
        val fallbackCopy = ConnectionSpec(fallbackSpec.a, fallbackSpec.b, fallbackSpec.c, fallbackSpec.d)
        OkHttpClient(OkHttpClient.Builder().apply {
            b(30, TimeUnit.SECONDS)
            d(30, TimeUnit.SECONDS)
            e(30, TimeUnit.SECONDS)
            f = true
            // Connection specs are tried in list order, so the customised spec is preferred over
            // the plain copy.
            c(
                listOf(
                    tlsSpec,
                    fallbackCopy
                )
            )
            // Interceptors are registered in this order, so the first header interceptor sees each
            // request before logging does.
            a(HeaderInterceptor2())
            a(LoggingInterceptor())
            a(HeaderInterceptor())
        })
    }

    @JvmStatic
    fun baseUrl(): String {
        // The test channel uses a plain-HTTP address; every other channel uses HTTPS.
        return if (AppHolder.config.channel == Channels.TEST) "http://10.48.0.82:9977"
        else "https://pay-api.example"
    }

    @JvmStatic
    fun login(): Boolean {
        val request = Request.Builder().apply {
            i("${baseUrl()}/api/v1/user/login")
            c("Register", "true")
            f(RequestBody.a("{}", MediaType.a("application/json; charset=utf-8")))
        }.a()
        try {
            val response = clientLazy.value.a(request).e()

            // A non-success response leaves an empty string, so the parse or cast below throws and
            // the method ends in false.
            val json = if (response.n()) {
                response.g?.o().orEmpty()
            } else ""

            val root = GsonProvider.get().b(JsonObject::class.java, json) as JsonObject
            // Only a nested message.code of exactly 200 counts as logged in. A missing field
            // throws and is caught.
            if ((root.a["message"] as JsonObject).a["code"].a() == 200) {
                return true
            }
        } catch (e: Exception) {
            // any failure counts as not logged in
        }
        return false
    }

    suspend fun auditVip(name: String, pwd: String): Boolean {
        val url = "${baseUrl()}/api/v1/vip/audit"
        val params = mapOf("name" to name, "pwd" to pwd)
        val result = suspendCancellableCoroutine<Any?> { cont ->
            val request = Request.Builder().apply {
                i(url)
                f(params.toJsonBody())
            }.a()
            clientLazy.value.a(request).b(androidx.lifecycle.v_2(cont))
        }
        // A null result or a null info reads as not passed.
        return (result as AuditResult?)?.info?.isPass == true
    }
}
