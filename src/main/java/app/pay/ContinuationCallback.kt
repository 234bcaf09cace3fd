/*
 * Bridges an OkHttp callback to a coroutine suspended while awaiting an AuditResult: every outcome
 * resumes the continuation with a success value, either the parsed result or null. Transport
 * failures, unsuccessful status codes and parse exceptions all yield null, so the awaiting caller
 * never receives an exception from here.
 */
package app.pay

import audit.AuditResult
import java.io.IOException
import java.util.HashMap
import java.util.Stack
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ContinuationCallback : Callback {

    @JvmField
    val target: Any

    // Holds an empty map, or an empty stack when i is 1.
    constructor(i: Int) {
        target = if (i != 1) HashMap<Any?, Any?>() else Stack<Any?>()
    }

    constructor(continuation: CancellableContinuation<AuditResult?>) {
        target = continuation
    }

    override fun onFailure(call: Call, e: IOException) {
        (target as CancellableContinuation<AuditResult?>).resumeWith(Result.success(null))
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            // A failed body read becomes null here and is then parsed as an empty string.
            val body = runCatching { response.body?.string() }.getOrNull()
            try {
                val responseString = body ?: ""
                val result = GsonProvider.get().fromJson(responseString, AuditResult::class.java)
                (target as CancellableContinuation<AuditResult?>).resumeWith(Result.success(result))
            } catch (e: Exception) {
                (target as CancellableContinuation<AuditResult?>).resumeWith(Result.success(null))
            }
        } else {
            // Closes the unread response before resuming with null.
            response.close()
            (target as CancellableContinuation<AuditResult?>).resumeWith(Result.success(null))
        }
    }
}
