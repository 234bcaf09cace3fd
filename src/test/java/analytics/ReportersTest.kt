/*
 * Tests BigDataReporter and UmengReporter under Robolectric. The big-data test starts
 * StandInServer, lets app start settle, clears the recorded calls and sends one event. It waits
 * until the report call is recorded and the route has stored the event, then checks the body, the
 * tk query and the sign header. The Umeng test checks the configuration and the event maps.
 */
package analytics

import android.app.Application
import app.analytics.BigDataReporter
import app.analytics.UmengReporter
import app.download.TokenProvider
import com.telvotor.identify.R
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import netpay.appStartSettled
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ReportRoutes
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ReportersTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun bigDataPostsTheSignedEventToTheReportApi() {
        StandInServer.start()
        appStartSettled()
        StandInServer.reset()
        BigDataReporter().reportWithParams(app, "pay_click", mapOf("sku" to "vip"))
        fun sent() = StandInServer.calls.firstOrNull { it.url.encodedPath == "/api/v1/report/event" && it.json()["key"]?.asString == "pay_click" }
        // The report arrives asynchronously, so this polls every 50 ms for up to 15 s. If time
        // runs out, sent() is still null and the !! below fails the test.
        val deadline = System.currentTimeMillis() + 15000
        // the server lists a call before its route has taken the event
        while ((sent() == null || ReportRoutes.events.isEmpty()) && System.currentTimeMillis() < deadline) Thread.sleep(50)

        val call = sent()!!
        val event = call.json()
        assertEquals("vip", event["sku"].asString)
        assertTrue(event in ReportRoutes.events)
        assertEquals("api.example", call.url.host)
        val token = TokenProvider.getToken(app)
        assertEquals(token, call.query("tk"))
        // Recomputes the sign from the token, the package, the app name and the event's own ts, so
        // the header must equal what the reporter sent.
        val sign = BigDataReporter.sign(token, app.packageName, app.getString(R.string.app_name), event["ts"].asLong)
        assertEquals(sign, call.headers["sign"])
    }

    @Test
    fun signIsTheMd5OfTokenPackageAppNameTsAndSecret() {
        // Pins sign's output for fixed inputs, so any change to what sign combines, or in what
        // order, shows up here.
        assertEquals("c0bd4424c8cc0faf70056958cf93aaee", BigDataReporter.sign("token", "com.example", "App", 1000L))
    }

    @Test
    fun umengGetsTheConfigurationAndTheEvents() {
        val umeng = UmengReporter()
        umeng.preInit(app)
        umeng.init(app)
        assertTrue(UMConfigure.initDone)
        assertEquals("organic", UMConfigure.channel)
        MobclickAgent.events.clear()
        umeng.trackKey(app, "open")
        umeng.reportWithParams(app, "click", mapOf("menu" to "animal"))
        assertEquals(listOf(mapOf("event" to "open"), mapOf("event" to "click", "menu" to "animal")), MobclickAgent.events)
    }
}
