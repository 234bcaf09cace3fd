package app.pay

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** An okhttp callback for calls whose answer is not needed: it only closes the response. */
class NoopCallback : Callback {
    override fun onResponse(call: Call, response: Response) {
        response.close()
    }

    override fun onFailure(call: Call, e: IOException) {
    }
}
