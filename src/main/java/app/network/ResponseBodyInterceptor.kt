package app.network

import s9.d0_2
import s9.e0_2
import s9.u_2
import x9.g_2

class ResponseBodyInterceptor : u_2 {
    override fun a(chain: g_2): d0_2 {
        val response = chain.c(chain.e)
        if (response.n()) {
            return response
        }

        // Buffer the body of an unsuccessful response so it can be read again later
        return try {
            val body = response.g
            if (body != null) {
                val bodyStr = body.o()
                val contentType = body.b()
                val builder = d0_2.a_2(response)
                builder.g = e0_2.b_2.a(bodyStr, contentType)
                builder.a()
            } else {
                response
            }
        } catch (e: Exception) {
            response
        }
    }
}
