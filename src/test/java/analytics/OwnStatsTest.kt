/*
 * Tests AnalyticsManager's own-stats events, which are read from StatsClient, and the install
 * counters in the "report_ad_counter" preferences. Each test begins with cleared counters, null
 * RsaUtil prefs and an empty event list. The tests check which events init, onStart, accelerometer
 * input and the app's reporter list produce, and how many of each.
 */
package analytics

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.analytics.Analytics
import app.analytics.AnalyticsManager
import app.analytics.EventScope
import app.core.IndexedRunnable
import app.download.RsaUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import com.umeng.analytics.MobclickAgent
import stats.StatsClient

/**
 * Waits for the heartbeat thread of App's start (IndexedRunnable kind 5; one not yet running shows no
 * stack), so that it does not beat into the counters a test has just cleared.
 */
fun awaitStartHeartbeat() = Thread.getAllStackTraces().filter { (thread, stack) ->
    stack.any { it.className == IndexedRunnable::class.java.name } || (stack.isEmpty() && thread.name.matches(Regex("Thread-\\d+")))
}.keys.forEach { it.join(5_000) }

@RunWith(RobolectricTestRunner::class)
class OwnStatsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Mode 0 is private mode; init writes the install time and install code to this file.
     */
    private val counter = app.getSharedPreferences("report_ad_counter", 0)

    @Before
    fun freshInstall() {
        awaitStartHeartbeat()
        counter.edit().clear().commit()
        RsaUtil.prefs = null
        StatsClient.events.clear()
    }

    // App start's heartbeat thread may still add to the list: read copies.
    private fun events() = StatsClient.events.toList()

    private fun count(name: String) = events().count { it.name == name }

    @Test
    fun initReportsTheStartEventsAndTheHeartbeatOncePerDayAndStoresTheInstallOnce() {
        AnalyticsManager().init(app)
        // On a fresh install, the first init reports one alive event and one device event.
        assertEquals(listOf(1, 1), listOf(count("xh_alive"), count("xh_device")))
        val installed = counter.getLong("key_app_install_time", 0)
        assertTrue(installed > 0)
        assertEquals(100000, counter.getInt("key_app_install_code", 0))

        // A second init adds another alive event and one heartbeat, and the install time keeps its
        // first stored value.
        val manager = AnalyticsManager().apply { init(app) }
        assertEquals(2, count("xh_alive"))
        assertEquals(1, count("xh_heartbeat"))
        assertEquals(installed, counter.getLong("key_app_install_time", 0))

        manager.trackKey(app, "open")
        manager.reportWithParams(app, "pay", mapOf("sku" to "vip"))
        // takeLast(2) relies on trackKey and reportWithParams appending events in call order.
        assertEquals(listOf("open", "pay"), events().takeLast(2).map { it.name })
        assertEquals(mapOf("sku" to "vip"), events().last().params)
    }

    @Test
    fun initRefusesAnEmptyToken() {
        // An empty stored token must make init throw before any alive event is reported.
        app.getSharedPreferences("app_token", 0).edit().putString("tk", "").commit()
        assertThrows(RuntimeException::class.java) { AnalyticsManager().init(app) }
        assertEquals(0, count("xh_alive"))
    }

    @Test
    fun startReportsStartAndOnlyTheFirstShake() {
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // Registers an accelerometer with the shadow manager so that the manager's shake sensor
        // has a sensor to listen on.
        shadowOf(sensors).addSensor(accelerometer)
        val manager = AnalyticsManager().apply { init(app); onStart(app) }
        assertEquals(1, count("start"))

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 9.8f)).build())
        assertEquals(0, count("shake_inf"))
        // This vector's magnitude is sqrt(625 + 25 + 96.04) ≈ 27.3, about 2.8 times gravity; the
        // resting vector above is about 1 times gravity.
        val shake = SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(25f, 5f, 9.8f)).build()
        shadowOf(sensors).sendSensorEventToListeners(shake)
        // Sending the shake twice checks that only the first is reported and that the listener is
        // removed after it.
        shadowOf(sensors).sendSensorEventToListeners(shake)
        assertEquals(1, count("shake_inf"))
        assertEquals(mapOf("shake" to "has_shake"), events().last { it.name == "shake_inf" }.params)
        assertFalse(shadowOf(sensors).hasListener(manager.shakeSensor))
    }

    @Test
    fun appStartHandsTheFacadeEventsToTheReportersWhoseFlagIsSet() {
        // The Umeng event list is cleared first because earlier tests may have filled it.
        MobclickAgent.events.clear()
        EventScope.report("click", "menu", "animal")
        assertEquals(mapOf("menu" to "animal"), events().single { it.name == "click" }.params)
        assertEquals(mapOf("event" to "click", "menu" to "animal"), MobclickAgent.events.single())

        // Flag 2 reaches Umeng but not own stats, and flag 4 reaches neither, so only pay_show
        // joins Umeng's list after click.
        Analytics.reporters.forEach { it(2, "pay_show", mapOf("sku" to "vip")) }
        Analytics.reporters.forEach { it(4, "big_only", mapOf("sku" to "vip")) }
        assertEquals(0, count("pay_show") + count("big_only"))
        assertEquals(listOf("click", "pay_show"), MobclickAgent.events.map { it["event"] })
    }
}
