/*
 * Wraps the notice HTTP endpoints as suspend functions that share one OkHttp client and build each
 * URL from getBaseUrl plus commonParams. Each call is enqueued and resumes its coroutine from the
 * OkHttp callback. Any transport failure, non-2xx status, empty body or parse error becomes a
 * fallback value (null, an empty list, 0 or false) instead of an exception. listNotices carries
 * lastTimestamp between pages. The object also records whether the umeng classes load and turns
 * umeng messages into NoticeItem.
 */
package app.pay

import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import model.ApiResponse
import model.NoticeItem
import model.NoticeList

object NoticeApi {
    /**
     * Server timestamp from the last parsed list response, sent back as ts on the next page; 0
     * means ts is left out.
     */
    private var lastTimestamp: Long = 0L
    var umengEnabled = false

    init {
        // Touching the umeng classes tells whether the umeng components are bundled
        try {
            UMConfigure.umDebugLog
            PushAgent.a
            umengEnabled = true
        } catch (e: Throwable) {
            Log.e("PaySdk", "not contains umeng components")
            umengEnabled = false
        }
    }

    /**
     * Pasted unencoded right after "?" in every URL; while it is empty a query begins "?&".
     */
    var commonParams: String = ""

    /**
     * Created on first use and shared by all four requests. Besides TLS 1.2 down to 1.0 with all
     * cipher suites, the CLEARTEXT spec is required for the plain http test host.
     */
    val httpClient: okhttp3.OkHttpClient by lazy {
        val modernSpec = okhttp3.ConnectionSpec.Builder(okhttp3.ConnectionSpec.COMPATIBLE_TLS).apply {
            tlsVersions(okhttp3.TlsVersion.TLS_1_2, okhttp3.TlsVersion.TLS_1_1, okhttp3.TlsVersion.TLS_1_0)
            allEnabledCipherSuites()
        }.build()
        val legacySpec = okhttp3.ConnectionSpec.Builder(okhttp3.ConnectionSpec.CLEARTEXT).build()
        val builder = okhttp3.OkHttpClient.Builder().apply {
            connectTimeout(30L, TimeUnit.SECONDS)
            readTimeout(30L, TimeUnit.SECONDS)
            writeTimeout(30L, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
            connectionSpecs(listOf(modernSpec, legacySpec))
            addInterceptor(RegisterInterceptor())
        }
        builder.build()
    }

    /**
     * Reads the environment on each call, so a config change applies to the next request; only
     * TEST selects the http host.
     */
    fun getBaseUrl(): String {
        return if (PayManager.payConfig.environment == PayEnvironment.TEST) {
            "http://203.0.113.10:8080"
        } else {
            "https://api.service.example"
        }
    }

    /**
     * Resumes with the envelope's data, or null on any failure or when data is absent, so callers
     * cannot tell the two cases apart; noticeId goes into the URL unencoded.
     */
    suspend fun getNotice(noticeId: String): NoticeItem? = suspendCancellableCoroutine { cont ->
        val url = "${getBaseUrl()}/api/notice/get?$commonParams&noticeId=$noticeId"
        httpClient.newCall(okhttp3.Request.Builder().apply { url(url); get() }.build())
            .enqueue(object : okhttp3.Callback {
                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        // use closes the response before parsing; a non-success status becomes "",
                        // so it takes the empty-body path.
                        val body = response.use { if (it.isSuccessful) it.body?.string().orEmpty() else "" }
                        if (body.isEmpty()) throw IOException("no data")
                        val type = object : TypeToken<ApiResponse<NoticeItem>>() {}.type
                        val result = GsonProvider.get().fromJson<ApiResponse<NoticeItem>?>(body, type)
                        cont.resume(result?.data)
                    } catch (e: Throwable) {
                        cont.resume(null)
                    }
                }

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    cont.resume(null)
                }
            })
    }

    /**
     * A page-1 call clears lastTimestamp, so its URL has no ts. If a parsed response carries
     * timestamp 500, the next call appends &ts=500. A parsed response without a timestamp resets
     * the value to 0. A failed or unparsable response leaves it unchanged.
     */
    suspend fun listNotices(
        page: Int,
        pageSize: Int
    ): List<NoticeItem> = suspendCancellableCoroutine { cont ->
        if (page == 1) {
            lastTimestamp = 0L
        }
        val baseUrl = "${getBaseUrl()}/api/notice/list?$commonParams&curPage=$page&pageSize=$pageSize"
        val url = if (lastTimestamp > 0) "$baseUrl&ts=$lastTimestamp" else baseUrl
        httpClient.newCall(okhttp3.Request.Builder().apply { url(url); get() }.build())
            .enqueue(object : okhttp3.Callback {
                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        val body = response.use { if (it.isSuccessful) it.body?.string().orEmpty() else "" }
                        if (body.isEmpty()) throw IOException("no data")
                        val type = object : TypeToken<ApiResponse<NoticeList>>() {}.type
                        val result =
                            GsonProvider.get().fromJson<ApiResponse<NoticeList>?>(body, type)
                        lastTimestamp = result?.timestamp ?: 0L
                        cont.resume(result?.data?.list ?: emptyList())
                    } catch (e: Throwable) {
                        cont.resume(emptyList())
                    }
                }

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    cont.resume(emptyList())
                }
            })
    }

    /**
     * Parses raw JSON instead of an ApiResponse. A missing level, a non-object result or a
     * non-numeric unread throws inside the try or yields null, and either way resumes 0.
     */
    suspend fun getUnreadCount(): Int = suspendCancellableCoroutine { cont ->
        val url = "${getBaseUrl()}/api/notice/count?$commonParams"
        httpClient.newCall(okhttp3.Request.Builder().apply { url(url); get() }.build())
            .enqueue(object : okhttp3.Callback {
                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        val body = response.use { if (it.isSuccessful) it.body?.string().orEmpty() else "" }
                        if (body.isEmpty()) throw IOException("no data")
                        val type = object : TypeToken<JsonObject>() {}.type
                        val result = GsonProvider.get().fromJson<JsonObject?>(body, type)
                        val unread = result?.get("result")?.asJsonObject?.get("unread")?.asInt ?: 0
                        cont.resume(unread)
                    } catch (e: Throwable) {
                        cont.resume(0)
                    }
                }

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    cont.resume(0)
                }
            })
    }

    /**
     * Sends {"noticeId": …} as a JSON POST body and returns true only when the parsed code field
     * equals 200; HTTP success alone is not enough.
     */
    suspend fun markNoticeRead(noticeId: String): Boolean = suspendCancellableCoroutine { cont ->
        val url = "${getBaseUrl()}/api/notice/read?$commonParams"
        httpClient.newCall(okhttp3.Request.Builder().apply { url(url); post(mapOf("noticeId" to noticeId).toJsonBody()) }.build())
            .enqueue(object : okhttp3.Callback {
                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        val body = response.use { if (it.isSuccessful) it.body?.string().orEmpty() else "" }
                        if (body.isEmpty()) throw IOException("no data")
                        val type = object : TypeToken<ApiResponse<Any>>() {}.type
                        val result = GsonProvider.get().fromJson<ApiResponse<Any>?>(body, type)
                        cont.resume(result?.code == 200)
                    } catch (e: Throwable) {
                        cont.resume(false)
                    }
                }

                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    cont.resume(false)
                }
            })
    }

    /**
     * noticeId falls back to "" when extra or its key is missing, and type is always 0.
     */
    fun toNoticeItem(message: UMessage): NoticeItem {
        val item = NoticeItem()
        item.noticeId = message.extra?.get("noticeId") ?: ""
        item.title = message.title
        item.content = message.content
        item.type = 0
        return item
    }

    /**
     * Reads the stored switch from Prefs on every call.
     */
    fun isNotificationEnabled(): Boolean =
        Prefs.notificationSwitch
}
