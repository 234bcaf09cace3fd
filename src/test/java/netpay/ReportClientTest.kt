/*
 * Checks the client that ApiClientFactory builds. A request to another host reaches StandInServer
 * carrying the common query parameters, and a failed response's body stays readable after close.
 * The test first waits for App's start calls to finish and then resets the server, so the single
 * recorded call is this request.
 */
package netpay

import app.download.TokenProvider
import app.network.ApiClientFactory
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ReportClientTest {
    @Test
    fun reportRequestsCarryTheCommonQueryAndAFailedBodyStaysReadable() {
        StandInServer.start()
        appStartSettled()
        StandInServer.reset()
        val app = RuntimeEnvironment.getApplication()
        val client = ApiClientFactory.createRetrofit(app).callFactory()

        // The URL names a different host, yet the single recorded call below shows the request
        // arrived at StandInServer.
        val response = client.newCall(Request.Builder().url("http://api.example/api/v1/none").build()).execute()

        val call = StandInServer.calls.single()
        assertEquals(TokenProvider.getToken(app), call.query("tk"))
        assertEquals("organic", call.query("channel"))
        assertTrue(listOf("appvn", "pkg", "immd5", "anid", "imnewmd5", "oaid", "lang").all { call.url.queryParameterNames.contains(it) })
        assertFalse(response.isSuccessful)
        response.close()
        // the unsuccessful body was buffered, so it is still there after the connection is given back
        assertEquals("{\"code\":404}", response.body!!.string())
    }
}
