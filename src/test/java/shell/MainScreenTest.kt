/*
 * Starts the app from its launcher intent, as a device would, with StandInServer running, and
 * checks the main menu. It covers the purchase screen a new user is sent to, the settings button,
 * and the pay gate in front of each classify feature. start() consumes the first started activity,
 * so later reads of nextStartedActivity see only what the test's own clicks start. Analytics
 * reports are gathered as pairs of event and parameters.
 */
package shell

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.analytics.Analytics
import app.pay.PayLauncher
import app.pay.model.UserInfo
import com.ixrivia.pay.ui.AliPayActivity
import com.telvotor.identify.R
import com.telvotor.identify.main.MainActivity
import com.telvotor.identify.main.SettingsActivity
import com.telvotor.identify.main.module.classify.ClassifyActivity
import com.telvotor.identify.main.ui.MainMenuFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val events = mutableListOf<Pair<String, Map<String, String>>>()
    private val receiver: (Int, String, Map<String, String>) -> Unit = { _, event, params -> events += event to params }

    @Before
    fun listen() {
        // Started before each test so the server is up when the app loads the user during start.
        StandInServer.start()
        Analytics.reporters += receiver
    }

    @After
    fun stop() {
        Analytics.reporters -= receiver
    }

    /** Starts the app from its launcher, as a device does; waits until its pay entry (user load, then the gate) is done. */
    private fun start(): Pair<ActivityController<MainActivity>, Intent> {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The package manager's launcher resolution must name MainActivity, so the test starts the
        // same screen a device would.
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        return controller to nextStarted(controller.get())
    }

    private fun nextStarted(activity: MainActivity): Intent {
        // Each round idles the main looper and returns the first started intent, if there is one.
        // Otherwise it sleeps 50 ms so work off the main looper can progress. 100 rounds allow
        // about 5 seconds before failing.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no activity started")
    }

    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Idling after the click lets posted work start the next screen before the test reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startShowsMainMenuReportsThePageAndOpensThePurchaseScreenForANewUser() {
        val (controller, entered) = start()
        val activity = controller.get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is MainMenuFragment)
        // isShowing is true while MainActivity lives and turns false once the controller destroys
        // it.
        assertTrue(MainActivity.isShowing)
        assertTrue(events.contains("show" to mapOf("main_page" to "main_page")))
        assertEquals(AliPayActivity::class.java.name, entered.component?.className)
        // A new user is sent from the start flow to the purchase screen with the source splash.
        assertEquals("splash", entered.getStringExtra("extra_source"))
        controller.destroy()
        assertFalse(MainActivity.isShowing)
    }

    @Test
    fun settingsButtonOpensTheDeclaredSettingsScreen() {
        val activity = start().first.get()
        click(activity, R.id.title_bar_btn_more)
        val settings = shadowOf(activity).nextStartedActivity
        // resolveActivity checks that the started intent matches an activity declared in the app,
        // and that this activity is SettingsActivity.
        assertEquals(SettingsActivity::class.java.name, activity.packageManager.resolveActivity(settings, 0)!!.activityInfo.name)
    }

    @Test
    fun gateWithoutAccessOpensThePurchaseScreenAndRunsTheFeatureOnlyAfterPaying() {
        val activity = start().first.get()
        click(activity, R.id.ai_animal_classify)
        assertTrue(events.contains("click" to mapOf("classify_enter" to "animal")))
        val purchase = shadowOf(activity).nextStartedActivity
        assertEquals(AliPayActivity::class.java.name, purchase.component?.className)
        assertEquals("animal_classify", purchase.getStringExtra("extra_source"))
        // The purchase screen reports back through onFinishCallback. With a first argument of
        // false nothing starts; with true the classify flow starts, carrying the feature's name.
        AliPayActivity.onFinishCallback!!.invoke(false, false)
        assertNull(shadowOf(activity).nextStartedActivity)
        AliPayActivity.onFinishCallback!!.invoke(true, false)
        val flow = shadowOf(activity).nextStartedActivity
        assertEquals(ClassifyActivity::class.java.name, flow.component?.className)
        assertEquals("animal_classify", flow.getStringExtra(MainMenuFragment.EXTRA_FEATURE))
    }

    @Test
    fun gateWithAccessRunsTheFeatureAtOnce() {
        val activity = start().first.get()
        // Marking the user as VIP before the click lets the gate pass without the purchase screen.
        PayLauncher.userInfoState.value = UserInfo(isVip = true)
        click(activity, R.id.ai_dishes_classify)
        val dishes = shadowOf(activity).nextStartedActivity
        assertEquals(ClassifyActivity::class.java.name, dishes.component?.className)
        assertEquals("dishes_classify", dishes.getStringExtra(MainMenuFragment.EXTRA_FEATURE))
        activity.onBackPressed()
        click(activity, R.id.ai_plant_classify)
        // The plant click is reported with classify_enter set to plant before its flow starts.
        assertTrue(events.contains("click" to mapOf("classify_enter" to "plant")))
        assertEquals("plant_classify", shadowOf(activity).nextStartedActivity.getStringExtra(MainMenuFragment.EXTRA_FEATURE))
    }
}
