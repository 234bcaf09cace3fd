/*
 * Logs each call's method, URL, round-trip time, request body and response body through PayLog as
 * one block. Reading the response body into a string consumes it, so a new body with the same
 * media type is put back before the response is returned.
 */
package app.pay

import android.text.TextUtils
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import java.io.IOException

class LoggingInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        val logBuilder = StringBuilder()
        val method = request.method

        // The cost is the gap in milliseconds between the send and receive timestamps that OkHttp
        // records on the response.
        logBuilder.append("=====>\n$method ${request.url} (cost ${(response.receivedResponseAtMillis - response.sentRequestAtMillis)})\n")
        request.body?.let {
            try {
                val buffer = Buffer()
                val contentType = it.contentType()
                // The request body is serialized into a buffer after the call, only to capture its
                // text for the log.
                it.writeTo(buffer)
                val requestBody = buffer.readUtf8()
                if (!TextUtils.isEmpty(requestBody)) {
                    logBuilder.append("body : ")
                            .append(requestBody)
                            .append("\n")
                    val newBody = requestBody.toRequestBody(contentType)
                    val newRequest = request.newBuilder()
                            .addHeader("Content-Length", newBody.contentLength().toString())
                    newRequest.method(method, newBody)
                    newRequest.build()
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        try {

            response.body?.let {
                val mediaType = it.contentType()
                val responseBody = it.string()
                logBuilder.append("response : ")
                        .append(responseBody)
                        .append("\n")
                // The block is written only when a response body exists or when reading it throws.
                PayLog.log(logBuilder.toString())
                response = response.newBuilder()
                        .body(responseBody.toResponseBody(mediaType))
                        .build()
            }
        } catch (e: IOException) {
            PayLog.log(logBuilder.toString())
            e.printStackTrace()
        }
        return response
    }

}
