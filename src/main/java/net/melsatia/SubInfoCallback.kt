/*
 * Resumes a suspended coroutine with the subscription data parsed from an OkHttp response, and
 * also forwards java.util.logging records to Android Log. The constructor argument plays both
 * roles: it is cast to a Continuation in the HTTP callbacks and to a String tag in the logging
 * methods. The callback path resumes once with either a SubInfoBean or null. A non-success status,
 * an empty or unreadable body, a parse error, a non-SubInfoBean data field or a network failure
 * all become null.
 */
package net.melsatia

import android.util.Log
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.logging.Level
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import logging.LogHandler
import model.SubInfoBean
import app.pay.GsonProvider
import model.ApiResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * HTTP 回调：把解析出的订阅信息交给挂起的协程；也可作为按 tag 输出的日志处理器。
 * 作为回调时 [continuation] 是挂起的协程，作为日志处理器时是日志 tag。
 */
class SubInfoCallback(val continuation: Any?) : Callback, LogHandler {

    override fun onResponse(call: Call, response: Response) {
        @Suppress("UNCHECKED_CAST")
        (continuation as Continuation<Any?>).resume(
            if (response.isSuccessful) {
                // A body that cannot be read falls back to an empty string, the same as a missing
                // body, and both end up as null below.
                val responseData = response.body?.let { body ->
                    runCatching { body.string() }.getOrDefault("")
                } ?: ""

                try {
                    if (responseData.isNotEmpty()) {
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds a SubInfoBean inside data instead of a generic map.
                        val outerType = object : TypeToken<ApiResponse<SubInfoBean>>() {}.type

                        val apiResponse: ApiResponse<SubInfoBean>? =
                            GsonProvider.get().fromJson(responseData, outerType)

                        // data 为订阅信息时才返回

                        if (apiResponse?.data is SubInfoBean) {
                            val stringData = apiResponse.data

                            stringData
                        } else {
                            null // data 不是订阅信息，返回 null
                        }
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                    null
                }
            } else {
                // On a non-success status the body is closed here, because the success path is the
                // only one that consumes it through string().
                response.close()
                null
            }
        )
    }

    /**
     * Network errors and cancellation resume with null, so the caller cannot tell them apart from
     * an empty or unsuccessful response.
     */
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()

        @Suppress("UNCHECKED_CAST")
        (continuation as Continuation<Any?>).resume(null)
    }

    override fun logMessage(level: Level?, msg: String?) {
        if (level != Level.OFF) {
            // Here the constructor argument is used as the log tag.
            Log.println(toAndroidPriority(level!!), continuation as String?, msg!!)
        }
    }

    override fun logWithThrowable(level: Level?, msg: String?, throwable: Throwable?) {
        if (level != Level.OFF) {
            // The message and its stack trace are joined by a newline into one log entry.
            Log.println(
                toAndroidPriority(level!!), continuation as String?,
                msg + '\n' + Log.getStackTraceString(throwable)
            )
        }
    }

    companion object {
        /**
         * 将 [java.util.logging.Level] 映射到相应的 [Android log level][Log]
         *
         * @param level java.util.logging 的日志级别
         * @return [Log] 中定义的相应 int
         */
        @JvmStatic
        fun toAndroidPriority(level: Level): Int {
            // With the standard values FINER 400, FINE 500, CONFIG 700, INFO 800, WARNING 900 and
            // SEVERE 1000, FINER maps to VERBOSE and CONFIG maps to DEBUG because 700 lies below
            // 800. SEVERE maps to ERROR because no bound is above 1000.
            val value = level.intValue()

            return when {
                value < Level.FINE.intValue() -> Log.VERBOSE
                value < Level.INFO.intValue() -> Log.DEBUG
                value < Level.WARNING.intValue() -> Log.INFO
                value < Level.SEVERE.intValue() -> Log.WARN
                else -> Log.ERROR
            }
        }
    }
}
