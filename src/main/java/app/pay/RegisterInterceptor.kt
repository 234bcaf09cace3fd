/*
 * Ensures a login has run before requests proceed, and skips it for requests that carry a Register
 * header.
 */
package app.pay

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class RegisterInterceptor : Interceptor {

    /**
     * 在 RegisterInterceptor 里 register
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val headers = request.headers.newBuilder()

        if (null == request.header("Register") && !Prefs.hasRegister) {
            synchronized(this) {
                // The flag is rechecked inside the lock so that concurrent requests trigger only
                // one login; a false result leaves the flag unset, and the next request tries
                // again.
                if (!Prefs.hasRegister) {
                    Prefs.hasRegister = AuthApi.login()
                }
            }
        }
        val newRequest = request.newBuilder()
                .headers(headers.build()).build()

        return chain.proceed(newRequest)
    }
}
