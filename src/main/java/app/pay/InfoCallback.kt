package app.pay

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellableContinuation
import model.PayChannelConfig
import s9.Callback
import s9.Response
import java.io.IOException

/**
 * Resumes with a PayChannelConfig, or null on a failed response, an empty or unparsable body, or
 * an IO error.
 */
class InfoCallback(val continuation: CancellableContinuation<Any?>) : Callback {
    override fun d(call: w9.e_2, response: Response) {
        val body = if (response.n()) response.g?.o().orEmpty() else ""
        var data: Any? = null
        if (body.isNotEmpty()) {
            try {
                val resp = GsonProvider.get().fromJson<ApiResponse<PayChannelConfig>>(
                    body,
                    object : TypeToken<ApiResponse<PayChannelConfig>>() {}.type
                )
                // The type check also rejects a null data field.
                if (resp?.data() is PayChannelConfig && resp != null) {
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
        // An IO error resumes with null, the same as a bad body.
        continuation.resumeWith(Result.success(null))
    }
}
