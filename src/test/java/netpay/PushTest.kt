/*
 * Runs push as App sets it up at start, with StandInServer started once before any test. The tests
 * cover the stored device token and its bind, the settings screen keeping the push config and
 * message handler, and the notification switch. They also cover a tapped notification opening
 * MessageDetailActivity, which loads the notice and marks it read. Only the read-mark test resets
 * the server, so the other tests rely on the state App's start left.
 */
package netpay

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.pay.NoticeApi
import app.pay.PayManager
import app.pay.Prefs
import com.ixrivia.pay.R
import com.ixrivia.pay.push.MessageDetailActivity
import com.telvotor.identify.main.SettingsActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.NoticeRoutes
import server.StandInServer

/** Push as the app starts it (App from the manifest): the token bind, messages and the notice detail. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks PushAgent for its instance afresh.
     */
    private val agent get() = PushAgent.getInstance(app)

    private fun opened(noticeId: String): MessageDetailActivity {
        // Tapping goes through the click handler, which must start an intent that resolves to
        // MessageDetailActivity; that same intent then builds the screen.
        agent.notificationClickHandler.openActivity(app, UMessage("t", "c", mapOf("noticeId" to noticeId)))
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertNotNull(app.packageManager.resolveActivity(intent, 0))
        assertEquals(MessageDetailActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().get()
    }

    private fun MessageDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The notice calls are answered and their callbacks have run. */
    private fun settled() = NoticeApi.httpClient.dispatcher.runningCallsCount() == 0

    private fun closes(activity: MessageDetailActivity) {
        // The title bar's back view must finish the detail screen.
        activity.findViewById<View>(R.id.title_bar_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startStoresAndBindsTheTokenOnceAndSettingsKeepThePushConfig() {
        // App's start already saved the token; its bind reaches the server asynchronously, and it
        // is expected with debug "0".
        val token = Prefs.pushDeviceToken!!
        waitFor { NoticeRoutes.boundTokens.containsKey(token) }
        assertEquals("0", NoticeRoutes.boundTokens[token]?.get("debug"))
        val handler = agent.messageHandler

        // Opening settings must leave a push config set and must not replace the message handler.
        Robolectric.buildActivity(SettingsActivity::class.java).setup()
        assertNotNull(PayManager.payConfig.pushConfig)
        assertSame(handler, agent.messageHandler)
    }

    @Test
    fun aMessageWithTheSwitchOffShowsNoNotification() {
        Prefs.notificationSwitch = false
        // The switch is restored in finally, since Prefs outlives this test and the other tests
        // expect it on.
        try {
            agent.messageHandler.handleMessage(app, UMessage("Sale", "VIP -50%", mapOf("noticeId" to "n1")))
        } finally {
            Prefs.notificationSwitch = true
        }
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun aTappedNotificationOpensItsNoticeWhichIsMarkedRead() {
        // Clears the server, so the unread count checked below covers only this one notice.
        StandInServer.reset()
        val id = NoticeRoutes.addNotice("Sale", "VIP -50%")
        val activity = opened(id)
        // Waits both for the content to show and for every notice call, the read mark included, to
        // finish.
        waitFor { activity.text(R.id.messageContent).isNotEmpty() && settled() }
        assertEquals("Sale" to "VIP -50%", activity.text(R.id.messageTitle) to activity.text(R.id.messageContent))
        assertEquals(0, runBlocking { NoticeApi.getUnreadCount() })
        closes(activity)
    }

    @Test
    fun anUnknownNoticeShowsAnEmptyScreenThatCloses() {
        val activity = opened("n404")
        // Waits until the detail request for n404 was made and answered; the extra idle runs the
        // callbacks posted to the main thread.
        waitFor { StandInServer.calls.any { it.query("noticeId") == "n404" } && settled() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("" to "", activity.text(R.id.messageTitle) to activity.text(R.id.messageContent))
        closes(activity)
    }

    companion object {
        /** The stand-in runs before App starts push, as it does for the start command. */
        @BeforeClass
        @JvmStatic
        fun server() {
            StandInServer.start()
        }
    }
}
