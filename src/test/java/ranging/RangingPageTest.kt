/*
 * Exercises the ranging page inside RangeActivity's navigation host. It covers the camera
 * permission flow, navigation to the two guides, tab switching, the height picker, and the shutter
 * sequence that records one tilt angle per reference point and then opens the result. openPage
 * registers an orientation sensor before the activity starts so the page can listen to it, and
 * tilt() feeds readings to that listener. Analytics reports are collected through a reporter that
 * is added before each test and removed after it. page() and host() are looked up afresh after
 * each navigation rather than kept.
 */
package ranging

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.analytics.Analytics
import app.classify.flow.ReferencePoint
import cameracore.CameraState
import com.telvotor.identify.R
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import com.telvotor.identify.main.module.classify.RangeActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import picker.PickerDialog

@RunWith(RobolectricTestRunner::class)
class RangingPageTest {
    /**
     * Each entry is the reported parameters plus an "action" key holding the action. A map such as
     * page=range_landing_page with action=show therefore matches one report.
     */
    private val events = mutableListOf<Map<String, String>>()
    private val reporter: (Int, String, Map<String, String>) -> Unit = { _, action, params -> events += params + ("action" to action) }
    private lateinit var activity: RangeActivity

    @Before
    fun listen() {
        Analytics.reporters += reporter
    }

    @After
    fun stop() {
        // Removing the reporter keeps later reports from being appended to this test's list.
        Analytics.reporters -= reporter
    }

    /**
     * Gives posted navigation and camera work 100 ms of main-looper time to finish.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun sensors() = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager

    private fun openPage(): PictureRangingFragment {
        // Added before the activity starts, so the sensor exists when the page registers its
        // listener.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
        activity = Robolectric.buildActivity(RangeActivity::class.java).setup().get()
        idle()
        return page()
    }

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /**
     * The current destination is the primary navigation fragment of the host's child manager, so
     * after navigating back this returns the ranging page.
     */
    private fun page() = host().childFragmentManager.primaryNavigationFragment as PictureRangingFragment

    @Test
    fun pageAsksForTheCameraOpensItAndNavigates() {
        val page = openPage()
        assertEquals(activity.getString(R.string.takebetweentwo, "2"), page.binding.hintText.text.toString())
        assertTrue(shadowOf(sensors()).hasListener(page))
        assertTrue(events.contains(mapOf("page" to "range_landing_page", "action" to "show")))

        page.updatePermissionPanel()
        // The click asks for the camera permission. The request is read back from the shadow
        // activity and answered as granted, which hides the panel and opens the camera.
        page.binding.permissionPanel.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertEquals(View.GONE, page.binding.permissionPanel.visibility)
        assertEquals(CameraState.OPEN, page.cameraManager!!.camera!!.cameraInfo.stateData.value)

        page.binding.hintButton.performClick()
        idle()
        assertEquals(R.id.rangingGuideFragment, host().navController.currentDestination!!.id)
        // While a guide covers the page, the page no longer listens to the sensor.
        assertFalse(shadowOf(sensors()).hasListener(page))
        host().navController.popBackStack()
        idle()
        page().binding.cameraButton.performClick()
        idle()
        assertEquals(R.id.rangingGuid2Fragment, host().navController.currentDestination!!.id)
        host().navController.popBackStack()
        idle()

        page().binding.toolbar.findViewById<View>(R.id.title_bar_back).performClick()
        // The toolbar's back button finishes the whole activity, not only the page.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tabsTakeOppositeStatesAndLandingButtonRefreshesThePanel() {
        val page = openPage()
        val binding = page.binding
        val landingText = binding.landingText.text.toString()
        // Switching tabs swaps the landing text and the backgrounds. The selected tab uses
        // shape_view_background_tab_selected and the other tab plain white, and the torch icon
        // shows off.
        binding.rightTab.performClick()
        assertNotEquals(landingText, binding.landingText.text.toString())
        assertEquals(R.color.white, shadowOf(binding.leftTab.background).createdFromResId)
        assertEquals(R.drawable.shape_view_background_tab_selected, shadowOf(binding.rightTab.background).createdFromResId)
        assertEquals(R.drawable.torch_off, shadowOf(binding.torchIcon.drawable).createdFromResId)
        binding.leftTab.performClick()
        assertEquals(landingText, binding.landingText.text.toString())
        assertEquals(R.drawable.shape_view_background_tab_selected, shadowOf(binding.leftTab.background).createdFromResId)
        assertEquals(R.color.white, shadowOf(binding.rightTab.background).createdFromResId)

        // without the camera permission: the panel shows once the landing was marked shown
        assertEquals(View.GONE, binding.permissionPanel.visibility)
        // Pausing and resuming by hand shows that the sensor listener follows the page's
        // lifecycle, and that resuming alone does not show the panel.
        page.onPause()
        assertFalse(shadowOf(sensors()).hasListener(page))
        page.onResume()
        assertTrue(shadowOf(sensors()).hasListener(page))
        assertEquals(View.GONE, binding.permissionPanel.visibility)
        binding.landingButton.performClick()
        // The landing button stores false under landingShownKey; reading it with a default of true
        // proves a value was written.
        assertFalse(page.identifyConfig.preferences.getBoolean(page.identifyConfig.landingShownKey, true))
        assertEquals(View.VISIBLE, binding.permissionPanel.visibility)
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // With CAMERA now granted, the next resume hides the panel again.
        page.onResume()
        assertEquals(View.GONE, binding.permissionPanel.visibility)
    }

    @Test
    fun heightPickerOpensOnTheStoredHeightAndStoresAndShowsTheChoice() {
        val page = openPage()
        page.binding.tvHeight.performClick()
        val dialog = ShadowDialog.getLatestDialog() as PickerDialog
        // The picker opens at 165, the height stored for a user who never chose one.
        assertEquals(165, dialog.options.value[dialog.itemBinding.viewPager.currentItem])
        // Picks 172 by its index in the options, as a swipe of the pager would.
        dialog.itemBinding.viewPager.currentItem = dialog.options.value.indexOf(172)
        dialog.itemBinding.heightConfirm.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(172, page.identifyConfig.userHeight)
        assertEquals(activity.getString(R.string.real_time_ranging_hight, "172"), page.binding.tvHeight.text.toString())
        assertTrue(events.contains(mapOf("event" to "save_user_height", "action" to "other")))
    }

    @Test
    fun shutterTakesEachPointsTiltAndOpensTheResult() {
        // the phone is held at three quarters of 160 cm: 120 cm
        val app = RuntimeEnvironment.getApplication()
        // Written to identify_config before the page opens, so the page reads 160 from the start.
        app.getSharedPreferences("identify_config", 0).edit().putInt("user_height", 160).commit()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val page = openPage()
        val names = activity.resources.getStringArray(R.array.ranging_points)
        fun shows(point: ReferencePoint) =
            assertEquals(activity.getString(R.string.ranging_next_point, names[point.ordinal]), page().binding.focus.text.toString())
        fun tilt(degree: Float) = shadowOf(sensors()).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(sensors().getDefaultSensor(Sensor.TYPE_ORIENTATION), floatArrayOf(0f, -degree, 0f)).build())
        fun tap() = page().binding.takePhoto.performClick().also { idle() }
        // Reads a text view of whatever fragment is current, which after the last point is the
        // result screen.
        fun result(id: Int) = host().childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<TextView>(id).text.toString()

        // no point before a reading, nor without the camera permission
        tap()
        // rangeStep counts recorded points, so 0 means the tap recorded nothing.
        assertEquals(0, page.rangeStep)
        tilt(60f)
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        tap()
        assertEquals(0, page.rangeStep)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        // on the ground: bottom at 60 degrees is 120 tan 60 = 207.8 cm away; top at the horizon, 120 cm up
        shows(ReferencePoint.POINT_BOTTOM)
        tap()
        shows(ReferencePoint.POINT_TOP)
        tilt(90f)
        tap()
        assertEquals("2.08 米", result(R.id.result_object_ranging))
        assertEquals("1.2 米", result(R.id.result_object_height))

        // off the ground, after a point on the other tab: ground at 45 (120 cm away), bottom where
        // tan is 2 (60 cm up), top at 135 (240 cm up)
        host().navController.popBackStack()
        idle()
        tap()
        // This tap on the left tab records a bottom point (step 1). Switching to the right tab
        // then starts again at the ground point.
        assertEquals(1, page().rangeStep)
        page().binding.rightTab.performClick()
        shows(ReferencePoint.POINT_GROUND)
        tilt(45f)
        tap()
        shows(ReferencePoint.POINT_BOTTOM)
        // At 63.43495 degrees the tangent is 2. With the ground 120 cm away, the bottom lies 120 /
        // 2 = 60 cm below the phone, so 120 - 60 = 60 cm up.
        tilt(63.43495f)
        tap()
        shows(ReferencePoint.POINT_TOP)
        tilt(135f)
        tap()
        assertEquals("1.2 米", result(R.id.result_object_ranging))
        // The height is 240 - 60 = 180 cm, shown as 1.8. The distance is the 120 cm taken from the
        // ground point.
        assertEquals("1.8 米", result(R.id.result_object_height))
    }
}
