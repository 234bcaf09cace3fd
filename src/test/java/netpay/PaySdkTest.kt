/*
 * Exercises the pay SDK's public calls in Robolectric against StandInServer. It covers the init
 * settings and lenient Gson, the user and VIP state, each PayResultHandler outcome for Alipay and
 * WeChat, and the sign-page branch. It also covers the WeChat entry callback, notice paging and
 * read marks, push binding, the less-used calls, and how the OkHttp callbacks treat bad answers.
 * Each test starts from payTestEnv and a freshly set-up FragmentActivity, and PayRoutes,
 * NoticeRoutes and ResourceRoutes shape what the server answers. Payments run through pay or
 * onMain, so their coroutine runs on the main looper while the test thread turns it.
 */
package netpay

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageInfo
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.pay.AuditCallback
import app.pay.AuthApi
import app.pay.BoolPrefReader
import app.pay.BoolPrefWriter
import app.pay.ContinuationCallback
import app.pay.GsonProvider
import app.pay.InfoCallback
import app.pay.NoticeApi
import app.pay.OrderCallback
import app.pay.PayChannelConfigLoader
import app.pay.PayEnvironment
import app.pay.PayInitLambda
import app.pay.PayLauncher
import app.pay.PayLoadLambda
import app.pay.PayManager
import app.pay.PayResultHandler
import app.pay.Prefs
import app.pay.PushInitializer
import app.pay.PushMessageHandler
import app.pay.TipDialog
import app.pay.fetchCustomerPhone
import app.pay.model.PayParams
import app.pay.model.UserInfo
import com.alipay.sdk.app.PayTask
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tools.pay.R
import com.tools.pay.ui.RealWXEntryActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import model.ApiResponse
import model.NoticeItem
import model.SubInfoBean
import net.melsatia.SubInfoCallback
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.NoticeRoutes
import server.PayRoutes
import server.ResourceRoutes
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PaySdkTest {
    private lateinit var app: Context
    private lateinit var controller: ActivityController<FragmentActivity>
    /**
     * A getter, so each use reads the controller's activity at that moment.
     */
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        app = payTestEnv()
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        // Puts the Alipay stub back to status 6001 after each test, so a test that set 9000 does
        // not carry it into the next one.
        PayTask.setResultStatus("6001")
    }

    /** Runs one payment; returns the code and message the callbacks got (0 on success). */
    private fun pay(params: PayParams): Pair<Int, String> {
        // Starts at -99, so a run where neither callback fires cannot be mistaken for success (0)
        // or for any failure code.
        var outcome = -99 to ""
        onMain {
            // The failure callback records the code and message it gets, and the success callback
            // records 0 with an empty message; onMain blocks until run returns.
            PayResultHandler(activity, params, { _, code, message -> outcome = code to message }, { outcome = 0 to "" }).run()
        }
        return outcome
    }

    @Test
    fun initGivesTheSdkItsSettingAndALenientGson() {
        assertEquals(PayEnvironment.TEST, PayManager.payConfig.environment)
        assertTrue(Prefs.notificationSwitch)
        val type = object : TypeToken<ApiResponse<SubInfoBean>>() {}.type
        // Here code is a JSON string and price is an empty string; the asserts show the Gson from
        // GsonProvider reads them as 200 and 0L, and reads status "1" as 1.
        val resp: ApiResponse<SubInfoBean> = GsonProvider.get().fromJson("""{"code":"200","data":{"price":"","status":"1"}}""", type)
        assertEquals(200, resp.code)
        assertEquals(0L, resp.data!!.price)
        assertEquals(1, resp.data!!.status)
    }

    @Test
    fun userInfoFillsTheVipStateAndAFailureClearsIt() {
        // Adds an audit account and logs in with it; the user loaded next must then be VIP.
        PayRoutes.addAuditAccount("reviewer", "pw1")
        assertTrue(runBlocking { AuthApi.auditVip("reviewer", "pw1") })

        // Invoking PayLoadLambda loads the user, and the same object is expected in payResultFlow
        // with isExchangeVip set.
        val user = runBlocking { PayLoadLambda()() } as UserInfo
        assertTrue(user.isVip)
        assertTrue(Prefs.isExchangeVip)
        assertEquals(user, PayManager.payResultFlow.value)

        StandInServer.reset() // the server no longer knows this device
        // After the reset, the init lambda's user fetch fails, so payResultFlow goes back to null
        // and isExchangeVip to false.
        runBlocking { PayInitLambda().invoke() }
        assertNull(PayManager.payResultFlow.value)
        assertFalse(Prefs.isExchangeVip)
    }

    @Test
    fun alipayAnswersUnpaidSoThePaymentFails() {
        // An unpaid Alipay answer gives -2 with the user-cancel message, and the newest order on
        // the server stays unpaid.
        assertEquals(-2 to app.getString(R.string.pay_sdk_failed_to_pay_user_cancel), pay(PayParams("vip_year", payType = 1)))
        assertFalse(PayRoutes.orders.values.last().paid)
    }

    @Test
    fun aPaidAlipayOrderReloadsTheUserAndToastsSuccess() {
        // With status 9000 the payment succeeds; with both callbacks null, the handler shows the
        // success toast itself and the reloaded user is VIP.
        PayTask.setResultStatus("9000")

        onMain { PayResultHandler(activity, PayParams("vip_year", payType = 1), null, null).run() }

        assertEquals(app.getString(R.string.pay_sdk_pay_success), ShadowToast.getTextOfLatestToast())
        assertTrue(PayManager.payResultFlow.value!!.isVip)
    }

    @Test
    fun eachFailureOfCallPayHasItsCodeAndMessage() {
        // Builds the not-installed message for a given app-name resource, which is what the
        // handler reports when that payment app is missing.
        val notInstalled = { name: Int -> app.getString(R.string.pay_sdk_failed_not_install, app.getString(name)) }
        // payType 0 goes the WeChat way, and the next line shows the pay request still went out
        // with payType 0 before the missing app gave -4.
        assertEquals(-4 to notInstalled(R.string.pay_sdk_wx_app), pay(PayParams("vip_month_wx", payType = 0)))
        assertEquals(0, StandInServer.calls.last { it.url.encodedPath == "/api/v1/sku/payment/pay" }.json()["payType"].asInt)
        // Alipay missing gives -4, a sku the server has no order for ("gone") gives -3, and an
        // unknown payType such as 7 gives -1 with the generic failure message.
        assertEquals(-4 to notInstalled(R.string.pay_sdk_alipay_app), pay(PayParams("vip_month", payType = 1)))
        assertEquals(-3 to app.getString(R.string.pay_sdk_failed_to_pay_no_order), pay(PayParams("gone", payType = 1)))
        assertEquals(-1 to app.getString(R.string.pay_sdk_failed_to_pay), pay(PayParams("vip_year", payType = 7)))
    }

    @Test
    fun aFailureWithoutCallbackShowsATipDialog() {
        // Without a failure callback, the failed payment must show a TipDialog in its place.
        onMain { PayResultHandler(activity, PayParams("vip_year", payType = 1), null, null).run() }

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is TipDialog && dialog.isShowing)
    }

    @Test
    fun theSignPageBranchEndsWhenTheUserComesBackSigned() {
        // With the Alipay package installed and PayRoutes.payNewOrders on, the handler takes the
        // sign-page branch and starts an alipays URI.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        PayRoutes.payNewOrders = true
        var outcome: Int? = null
        // Launched in the activity's lifecycleScope rather than through onMain, since run does not
        // return until the activity comes back to the front.
        activity.lifecycleScope.launch {
            PayResultHandler(activity, PayParams("vip_month", payType = 1), { _, code, _ -> outcome = code }, { outcome = 0 }).run()
        }
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("alipays", shadowOf(activity).nextStartedActivity.data!!.scheme)

        controller.pause().resume() // back from the Alipay app
        // Resuming ends the wait: outcome 0 comes from the success callback, and the reloaded user
        // is VIP.
        waitFor { outcome != null }
        assertEquals(0, outcome)
        assertTrue(PayManager.payResultFlow.value!!.isVip)
    }

    @Test
    fun weChatsAnswerReachesTheWaitingPayment() {
        // replay = 1 keeps the emitted code, so it can be read from replayCache after onResp has
        // returned.
        val flow = MutableSharedFlow<Int>(replay = 1)
        PayLauncher.payResultFlow = flow
        val entry = Robolectric.buildActivity(RealWXEntryActivity::class.java).setup().get()

        // errCode -2 reaches the flow unchanged, and the entry activity then finishes itself.
        entry.onResp(PayResp().apply { errCode = -2 })

        assertEquals(listOf(-2), flow.replayCache)
        assertTrue(entry.isFinishing)
    }

    @Test
    fun noticesPageWithTheServersTimeAndAreMarkedRead() {
        // addNotice returns each new id; pages are newest first, so page 1 with size 2 holds the
        // third and second ids, and page 2 then holds the first.
        val ids = (1..3).map { NoticeRoutes.addNotice("t$it", "c$it") }
        assertEquals(ids.reversed().take(2), runBlocking { NoticeApi.listNotices(1, 2) }.map { it.noticeId })
        val newer = NoticeRoutes.addNotice("t4", "c4")
        // the second page keeps to the first page's time, so the new notice does not shift it
        assertEquals(listOf(ids[0]), runBlocking { NoticeApi.listNotices(2, 2) }.map { it.noticeId })
        // a first page starts over and shows it
        assertEquals(listOf(newer, ids[2]), runBlocking { NoticeApi.listNotices(1, 2) }.map { it.noticeId })

        // All four notices start unread. Marking an existing one returns true and lowers the count
        // to 3, while the unknown n404 returns false.
        assertEquals("c2", runBlocking { NoticeApi.getNotice(ids[1]) }!!.content)
        assertEquals(4, runBlocking { NoticeApi.getUnreadCount() })
        assertTrue(runBlocking { NoticeApi.markNoticeRead(ids[1]) })
        assertFalse(runBlocking { NoticeApi.markNoticeRead("n404") })
        assertEquals(3, runBlocking { NoticeApi.getUnreadCount() })
    }

    @Test
    fun pushBindsTheDeviceTokenAndHandsMessagesOn() {
        // Switches to DEBUG, which is why the bound token below is expected with debug "1".
        PayManager.payConfig = PayManager.payConfig.copy(environment = PayEnvironment.DEBUG)
        Prefs.hasRegister = true
        val got = mutableListOf<String>()
        val listener = object : PushMessageHandler {
            override fun onNotificationClick(item: NoticeItem) { got += "click ${item.noticeId}" }
            override fun onMessage(item: NoticeItem) { got += "message ${item.noticeId} ${item.title}" }
        }
        PushInitializer(app, "appkey", "organic", "secret", listener).initialize()

        // initialize stores the device token in Prefs, but the bind reaches the server
        // asynchronously, so the test waits for it.
        val token = Prefs.pushDeviceToken!!
        waitFor { NoticeRoutes.boundTokens.containsKey(token) }
        assertEquals("1", NoticeRoutes.boundTokens[token]!!["debug"])

        val agent = PushAgent.getInstance(app)
        val message = UMessage("Sale", "VIP -50%", mapOf("noticeId" to "n7"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // With notificationSwitch off, a message posts no notification, and with it on it posts
        // one; the listener's onMessage runs both times.
        Prefs.notificationSwitch = false
        agent.messageHandler.handleMessage(app, message)
        assertEquals(0, notifications.allNotifications.size)
        Prefs.notificationSwitch = true
        agent.messageHandler.handleMessage(app, message)
        assertEquals(1, notifications.allNotifications.size)
        // Opening from the notification reaches onNotificationClick with the noticeId taken from
        // the message's extras map.
        agent.notificationClickHandler.openActivity(app, message)
        assertEquals(listOf("message n7 Sale", "message n7 Sale", "click n7"), got)
    }

    @Test
    fun theUncalledPublicCallsWork() {
        // An audit login the server does not accept returns false.
        assertFalse(runBlocking { AuthApi.auditVip("reviewer", "guess") })

        // load stores the channel config JSON in the pay prefs under k_paymentcof.
        runBlocking { PayChannelConfigLoader().load() }
        assertTrue(Prefs.prefs.getString("k_paymentcof", "")!!.contains("\"skuId\":\"vip_month\""))

        // The server keys the phone number by package name, and fetchCustomerPhone reads it with
        // exactly one request.
        ResourceRoutes.customerPhones[app.packageName] = "400-000-1234"
        assertEquals("400-000-1234", runBlocking { fetchCustomerPhone() })
        assertEquals(1, StandInServer.calls.count { it.url.encodedPath == "/config/customer_phone.json" })

        // Without a paid order querySubscribeInfo gives null; once markPaid settles the order, it
        // returns price 1800 and status 1.
        assertNull(runBlocking { PayManager.querySubscribeInfo() })
        pay(PayParams("vip_month", payType = 1)) // the order stays on the server; it is paid elsewhere
        PayRoutes.markPaid()
        val info = runBlocking { PayManager.querySubscribeInfo() }!!
        assertEquals(1800L to 1, info.price to info.status)
        // The first unsubscribe reports success, and a second one gets code H4041 in its data.
        assertTrue(runBlocking { PayManager.unsubscribe() }!!.data!!.success)
        assertEquals("H4041", runBlocking { PayManager.unsubscribe() }!!.data!!.code)

        // The writer and reader lambdas round-trip a boolean through Prefs under the same key.
        BoolPrefWriter(Prefs)("k_test", true)
        assertTrue(BoolPrefReader(Prefs, null)("k_test"))
    }

    @Test
    fun emptyBrokenOrFailedAnswersGiveNull() {
        // The call is never executed; each callback gets a hand-built Response, and the call is
        // only passed through to onResponse.
        val request = Request.Builder().url("http://10.48.0.82:9977/api/v1/user/info").build()
        val call = OkHttpClient().newCall(request)
        val callbacks = listOf<(CancellableContinuation<Any?>) -> Callback>(
            { AuditCallback(it) }, { InfoCallback(it) }, { OrderCallback(it) }, { SubInfoCallback(it) }, { ContinuationCallback(it) })
        val dropped = object : ResponseBody() { // the connection drops while the body is read
            override fun contentType() = null
            override fun contentLength() = -1L
            override fun source() = object : ForwardingSource(Buffer()) {
                override fun read(sink: Buffer, byteCount: Long): Long = throw IOException("dropped")
            }.buffer()
        }
        // There are four bad cases: an empty 200 body, malformed JSON, a well-formed body under
        // HTTP 500, and a body whose read throws. Every callback must resume its continuation with
        // null.
        for ((code, body) in listOf(200 to "", 200 to "{broken", 500 to """{"code":200,"data":{}}""", 200 to null)) {
            // Builds a new Response for each callback, since a body can be read only once;
            // runBlocking returns only because onResponse resumes the continuation.
            val results = callbacks.map { make ->
                val answer = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("")
                    .body(body?.toResponseBody() ?: dropped).build()
                runBlocking { suspendCancellableCoroutine<Any?> { make(it).onResponse(call, answer) } }
            }
            assertEquals(List(5) { null }, results)
        }
    }
}
