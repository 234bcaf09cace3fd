/*
 * Holds one shared OkHttp client and the calls made against the payment server. The client is
 * built on first use and reused by both requests. login blocks its thread, while auditVip suspends
 * until an enqueued call reports back through a callback. The base address is chosen from the
 * configured environment each time a URL is built.
 */
package app.pay

import audit.AuditResult
import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ConnectionSpec
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.TlsVersion

object AuthApi {
    /**
     * Built once, on the first access to value. Every request passes through the three
     * interceptors in the order they are added.
     */
    val clientLazy = lazy {
        val tlsSpec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS).apply {
            tlsVersions(TlsVersion.TLS_1_2)
            allEnabledCipherSuites()
        }.build()
        // plain copy of the second predefined spec
        val fallbackCopy = ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()
        OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
            connectionSpecs(
                listOf(
                    tlsSpec,
                    fallbackCopy
                )
            )
            addInterceptor(DeviceInfoInterceptor())
            addInterceptor(LoggingInterceptor())
            addInterceptor(RegisterInterceptor())
        }.build()
    }

    @JvmStatic
    fun baseUrl(): String {
        // The test environment uses a plain-HTTP address; every other environment uses HTTPS.
        return if (PayManager.payConfig.environment == PayEnvironment.TEST) "http://10.48.0.82:9977"
        else "https://pay-api.example"
    }

    @JvmStatic
    fun login(): Boolean {
        val request = Request.Builder().apply {
            url("${baseUrl()}/api/v1/user/login")
            header("Register", "true")
            post("{}".toRequestBody("application/json; charset=utf-8".toMediaType()))
        }.build()
        try {
            // execute() blocks until the response arrives, so login must be called off the main
            // thread.
            val response = clientLazy.value.newCall(request).execute()

            val json = if (response.isSuccessful) {
                response.body?.string().orEmpty()
            } else "".also { response.close() }

            val root = GsonProvider.get().fromJson(json, JsonObject::class.java)
            // Returns true only when "message" holds an object whose "code" is 200. A missing key,
            // a non-object value or any other code falls through to false.
            if ((root["message"] as JsonObject)["code"].asInt == 200) {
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
        // The request is built and enqueued inside the block, so it is sent only after the
        // coroutine has suspended.
        val result = suspendCancellableCoroutine<Any?> { cont ->
            val request = Request.Builder().apply {
                url(url)
                post(params.toJsonBody())
            }.build()
            clientLazy.value.newCall(request).enqueue(ContinuationCallback(cont))
        }
        // A null result, or a null info or isPass, counts as not passed. A non-null result of any
        // other type makes the cast throw.
        return (result as AuditResult?)?.info?.isPass == true
    }
}
