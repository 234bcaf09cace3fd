/*
 * Resumes a suspended coroutine with a PayChannelConfig taken from the data field of an
 * ApiResponse. It resumes with null when the status is not successful, the body is empty or
 * unparsable, data holds no config, or the request fails with an IO error. The coroutine never
 * resumes with an exception.
 */
package app.pay

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellableContinuation
import app.pay.model.PayChannelConfig
import model.ApiResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class InfoCallback(val continuation: CancellableContinuation<Any?>) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // use closes the response before parsing starts.
        val body = runCatching { response.use { if (it.isSuccessful) it.body?.string().orEmpty() else "" } }.getOrDefault("")
        var data: Any? = null
        if (body.isNotEmpty()) {
            try {
                val resp = GsonProvider.get().fromJson<ApiResponse<PayChannelConfig>>(
                    body,
                    object : TypeToken<ApiResponse<PayChannelConfig>>() {}.type
                )
                if (resp?.data is PayChannelConfig) {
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
}
