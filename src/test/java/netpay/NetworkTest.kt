/*
 * Checks the pay SDK's request path against StandInServer. A first fetchUserInfo logs in before
 * the info call, signs the query with an MD5 over fixed parameters and logs the exchange. A failed
 * login is tried again on the next fetch, and a body that drops gives no user. A direct login does
 * not set hasRegister. setUp runs payTestEnv before each test, so StandInServer.calls starts empty
 * and hasRegister starts false.
 */
package netpay

import app.pay.AuthApi
import app.pay.PayLauncher
import app.pay.Prefs
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import server.PayRoutes
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @Before
    fun setUp() {
        payTestEnv()
    }

    /**
     * Gives only the encoded paths of the recorded calls, in request order, so tests can compare
     * the call sequence.
     */
    private fun paths() = StandInServer.calls.map { it.url.encodedPath }

    @Test
    fun aNewUsersFirstRequestLogsInIsSignedAndLogged() {
        val user = runBlocking { PayLauncher.fetchUserInfo() }

        assertNotNull(user)
        assertTrue(Prefs.hasRegister)
        assertEquals(listOf("/api/v1/user/login", "/api/v1/user/info"), paths())
        val info = StandInServer.calls.last()
        // the code names the TEST host; the JVM proxy setting brought the request here
        assertEquals("10.48.0.82", info.url.host)
        // The signature input is the values of tk, pkg, vn, lang and ts, joined in that order with
        // no separator; an absent parameter counts as an empty string.
        val signed = listOf("tk", "pkg", "vn", "lang", "ts").joinToString("") { info.query(it).orEmpty() }
        // The digest of that string with the key appended, written as two lowercase hex digits per
        // byte, must equal the vc parameter.
        val md5 = MessageDigest.getInstance("MD5").digest((signed + "YOUR_HTTP_SIGN_KEY").toByteArray())
        assertEquals(md5.joinToString("") { "%02x".format(it) }, info.query("vc"))
        // the package's version, as the manifest states it
        assertEquals("1" to "1.0.0", info.query("v") to info.query("vn"))
        assertEquals("android", info.query("os"))
        assertTrue(ShadowLog.getLogsForTag("PaySdk").any {
            it.msg.contains("GET ${info.url}") && it.msg.contains("cost") && it.msg.contains("\"userId\"")
        })
    }

    @Test
    fun aFailedLoginIsTriedAgainOnTheNextRequest() {
        // Makes one login fail, so the first fetch gets null and leaves hasRegister false, and the
        // second fetch logs in again before its info call.
        PayRoutes.failingLogins = 1

        assertNull(runBlocking { PayLauncher.fetchUserInfo() })
        assertFalse(Prefs.hasRegister)
        assertNotNull(runBlocking { PayLauncher.fetchUserInfo() })

        assertTrue(Prefs.hasRegister)
        assertEquals(listOf("/api/v1/user/login", "/api/v1/user/info", "/api/v1/user/login", "/api/v1/user/info"), paths())
    }

    @Test
    fun aConnectionDroppedInTheBodyGivesNoUser() {
        StandInServer.dropAnswerTo = "/api/v1/user/info"

        // The timeout keeps the test from hanging if the dropped answer is never noticed; the
        // expected result is null with isExchangeVip still false.
        assertNull(runBlocking { withTimeout(10_000) { PayLauncher.fetchUserInfo() } })
        assertFalse(Prefs.isExchangeVip)
    }

    @Test
    fun theRegisterHeaderBypassesTheLoginCheck() {
        // login returns true after a single call to the login path, and that call alone leaves
        // hasRegister false.
        assertTrue(AuthApi.login())

        assertEquals(listOf("/api/v1/user/login"), paths())
        assertFalse(Prefs.hasRegister)
    }
}
