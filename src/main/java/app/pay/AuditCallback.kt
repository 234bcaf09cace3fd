package app.pay

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellableContinuation
import model.PayOrder
import s9.Callback
import s9.Response
import java.io.IOException
import kotlin.coroutines.resumeWithException

/**
 * The continuation can be resumed only once, and every method here resumes it, so only one of them
 * may fire per request.
 */
class AuditCallback(val continuation: CancellableContinuation<Any?>) : Callback, ra.d_2 {
    override fun d(call: w9.e_2, response: Response) {
        val body = if (response.n()) response.g?.o().orEmpty() else ""
        var data: Any? = null
        if (body.isNotEmpty()) {
            try {
                val resp = GsonProvider.get().fromJson<ApiResponse<PayOrder>>(
                    body,
                    object : TypeToken<ApiResponse<PayOrder>>() {}.type
                )
                // The type check also rejects a null data field, so the caller gets either a
                // PayOrder or null.
                if (resp?.data() is PayOrder && resp != null) {
                    data = resp.data()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        continuation.resumeWith(Result.success(data))
    }

    override fun b(call: w9.e_2, e: IOException) {
        e.printStackTrace()
        // IO failures resume with null rather than an exception, so callers cannot tell them apart
        // from an empty body.
        continuation.resumeWith(Result.success(null))
    }

    override fun a(e: Throwable) {
        // This is the only path that makes the awaiting coroutine throw.
        continuation.resumeWithException(e)
    }

    override fun c(callInfo: ra.b_2, responseInfo: ra.b0) {
        continuation.resumeWith(Result.success(responseInfo))
    }
}
