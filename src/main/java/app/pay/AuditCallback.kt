/*
 * Bridges network callbacks into a suspended coroutine for both OkHttp and Retrofit calls. On the
 * OkHttp path the body is decoded as an ApiResponse wrapping a PayOrder, and the coroutine always
 * resumes normally, with the order or null. On the Retrofit path the raw Response is handed back
 * as is, and a failure resumes the coroutine with the exception.
 */
package app.pay

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellableContinuation
import app.pay.model.PayOrder
import model.ApiResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resumeWithException

class AuditCallback(val continuation: CancellableContinuation<Any?>) : Callback, retrofit2.Callback<Any?> {
    override fun onResponse(call: Call, response: Response) {
        // use closes the response in every case, and a non-success status or a read error both end
        // up as an empty string.
        val body = runCatching { response.use { if (it.isSuccessful) it.body?.string().orEmpty() else "" } }.getOrDefault("")
        var data: Any? = null
        if (body.isNotEmpty()) {
            try {
                val resp = GsonProvider.get().fromJson<ApiResponse<PayOrder>>(
                    body,
                    object : TypeToken<ApiResponse<PayOrder>>() {}.type
                )
                if (resp?.data is PayOrder) {
                    data = resp.data
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        continuation.resumeWith(Result.success(data))
    }

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        continuation.resumeWith(Result.success(null))
    }

    override fun onFailure(call: retrofit2.Call<Any?>, e: Throwable) {
        // Unlike the OkHttp failure above, this throws at the caller's suspension point.
        continuation.resumeWithException(e)
    }

    override fun onResponse(callInfo: retrofit2.Call<Any?>, responseInfo: retrofit2.Response<Any?>) {
        continuation.resumeWith(Result.success(responseInfo))
    }
}
