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

    var commonParams: String = ""

    private val httpClient: s9.x_2 by lazy {
        val modernSpec = s9.j_2.a_2(s9.j_2.f).apply {
            g(s9.h0_2.TLS_1_2, s9.h0_2.TLS_1_1, s9.h0_2.TLS_1_0)
            a()
        }.b()
        val legacySpec = s9.j_2.a_2(s9.j_2.g).b()
        val builder = s9.x_2.a_2().apply {
            b(30L, TimeUnit.SECONDS)
            d(30L, TimeUnit.SECONDS)
            e(30L, TimeUnit.SECONDS)
            f = true
            c(listOf(modernSpec, legacySpec))
            a(HeaderInterceptor())
        }
        s9.x_2(builder)
    }

    fun getBaseUrl(): String {
        val context = AppHolder.context
        return if (AppHolder.payConfig.environment == Channels.TEST) {
            "http://203.0.113.10:8080"
        } else {
            "https://api.service.example"
        }
    }

    suspend fun getNotice(noticeId: String): NoticeItem? = suspendCancellableCoroutine { cont ->
        val url = "${getBaseUrl()}/api/notice/get?$commonParams&noticeId=$noticeId"
        httpClient.a(s9.z_2.a_2().apply { i(url); b() }.a())
            .b(object : s9.f_2 {
                override fun d(call: w9.e_2, response: s9.d0_2) {
                    try {
                        val body = if (response.n()) response.g?.o().orEmpty() else ""
                        if (body.isEmpty()) throw IOException("no data")
                        val type = object : TypeToken<ApiResponse<NoticeItem>>() {}.type
                        val result = GsonProvider.get().fromJson<ApiResponse<NoticeItem>?>(body, type)
                        cont.resume(result?.data)
                    } catch (e: Throwable) {
                        cont.resume(null)
                    }
                }

                override fun b(call: w9.e_2, e: IOException) {
                    cont.resume(null)
                }
            })
    }

    suspend fun listNotices(
        page: Int,
        pageSize: Int
    ): List<NoticeItem> = suspendCancellableCoroutine { cont ->
        if (page == 1) {
            lastTimestamp = 0L
        }
        val baseUrl = "${getBaseUrl()}/api/notice/list?$commonParams&curPage=$page&pageSize=$pageSize"
        val url = if (lastTimestamp > 0) "$baseUrl&ts=$lastTimestamp" else baseUrl
        httpClient.a(s9.z_2.a_2().apply { i(url); b() }.a())
            .b(object : s9.f_2 {
                override fun d(call: w9.e_2, response: s9.d0_2) {
                    try {
                        val body = if (response.n()) response.g?.o().orEmpty() else ""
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

                override fun b(call: w9.e_2, e: IOException) {
                    cont.resume(emptyList())
                }
            })
    }

    suspend fun getUnreadCount(): Int = suspendCancellableCoroutine { cont ->
        val url = "${getBaseUrl()}/api/notice/count?$commonParams"
        httpClient.a(s9.z_2.a_2().apply { i(url); b() }.a())
            .b(object : s9.f_2 {
                override fun d(call: w9.e_2, response: s9.d0_2) {
                    try {
                        val body = if (response.n()) response.g?.o().orEmpty() else ""
                        if (body.isEmpty()) throw IOException("no data")
                        val type = object : TypeToken<JsonObject>() {}.type
                        val result = GsonProvider.get().fromJson<JsonObject?>(body, type)
                        val unread = result?.get("result")?.asJsonObject?.get("unread")?.asInt ?: 0
                        cont.resume(unread)
                    } catch (e: Throwable) {
                        cont.resume(0)
                    }
                }

                override fun b(call: w9.e_2, e: IOException) {
                    cont.resume(0)
                }
            })
    }

    suspend fun markNoticeRead(noticeId: String): Boolean = suspendCancellableCoroutine { cont ->
        val url = "${getBaseUrl()}/api/notice/read?$commonParams"
        httpClient.a(s9.z_2.a_2().apply { i(url); f(mapOf("noticeId" to noticeId).toJsonBody()) }.a())
            .b(object : s9.f_2 {
                override fun d(call: w9.e_2, response: s9.d0_2) {
                    try {
                        val body = if (response.n()) response.g?.o().orEmpty() else ""
                        if (body.isEmpty()) throw IOException("no data")
                        val type = object : TypeToken<ApiResponse<Any>>() {}.type
                        val result = GsonProvider.get().fromJson<ApiResponse<Any>?>(body, type)
                        cont.resume(result?.code == 200)
                    } catch (e: Throwable) {
                        cont.resume(false)
                    }
                }

                override fun b(call: w9.e_2, e: IOException) {
                    cont.resume(false)
                }
            })
    }

    fun toNoticeItem(message: UMessage): NoticeItem {
        val item = NoticeItem()
        item.noticeId = message.extra?.get("noticeId") ?: ""
        item.title = message.title
        item.content = message.content
        item.type = 0
        return item
    }

    fun isDebugEnabled(): Boolean =
        Prefs.notificationSwitch
}
