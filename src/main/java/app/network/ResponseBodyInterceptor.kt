/*
 * Passes successful responses through untouched. For an unsuccessful response, it reads the whole
 * body into a string and rebuilds the response around that string with the same content type, so
 * the error body can be read again from memory.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class ResponseBodyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isSuccessful) {
            return response
        }

        // Buffer the body of an unsuccessful response so it can be read again later
        return try {
            val body = response.body
            if (body != null) {
                val bodyStr = body.string()
                val contentType = body.contentType()
                val builder = response.newBuilder()
                builder.body(bodyStr.toResponseBody(contentType))
                builder.build()
            } else {
                response
            }
        } catch (e: Exception) {
            response
        }
    }
}
