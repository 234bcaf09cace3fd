package app.pay

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellableContinuation
import model.PayInfo
import s9.Callback
import s9.Response
import java.io.IOException

/**
 * Resumes with a PayInfo, or null on a failed response, an empty or unparsable body, or an IO
 * error.
 */
class OrderCallback(val continuation: CancellableContinuation<Any?>) : Callback {
    override fun d(call: w9.e_2, response: Response) {
        val body = if (response.n()) response.g?.o().orEmpty() else ""
        var data: Any? = null
        if (body.isNotEmpty()) {
            try {
                val resp = GsonProvider.get().fromJson<ApiResponse<PayInfo>>(
                    body,
                    object : TypeToken<ApiResponse<PayInfo>>() {}.type
                )
                // The type check also rejects a null data field.
                if (resp?.data() is PayInfo && resp != null) {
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
        continuation.resumeWith(Result.success(null))
    }
}
