/*
 * Runs the classify activity end to end under Robolectric, with requests answered by
 * StandInServer. The open method starts the server, waits for the app's start to settle, clears
 * the recorded calls and launches the activity with a feature extra. One test walks the camera
 * page through permission, torch, lens, capture and crop to the result list. Another sends one
 * picture through two features, and a third makes the server refuse tokens. host() and page() read
 * whatever destination is current, so they follow navigation and a replaced activity.
 */
package classify

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.telvotor.identify.R
import com.telvotor.identify.main.module.classify.ClassifyActivity
import com.telvotor.identify.main.module.classify.ClassifyViewModel
import com.telvotor.identify.main.module.classify.PictureTakeFragment
import java.awt.image.BufferedImage
import java.time.Duration
import javax.imageio.ImageIO
import netpay.appStartSettled
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ClassifyRoutes
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class TakePhotoFlowTest {
    private lateinit var activity: ClassifyActivity

    @Before
    fun open() {
        StandInServer.start()
        appStartSettled()
        // Cleared after the start settles, so StandInServer.calls begins with the requests this
        // activity makes.
        StandInServer.reset()
        activity = Robolectric.buildActivity(ClassifyActivity::class.java, Intent().putExtra("feature", "dishes_classify")).setup().get()
        idle()
    }

    /**
     * Runs only main-looper work due within 100 ms of shadow time; results that arrive later are
     * awaited with waitFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun page() = host().childFragmentManager.primaryNavigationFragment!!.requireView()

    @Test
    fun asksForTheCameraSwitchesTorchAndLensThenTakesCropsAndClassifies() {
        val take = host().childFragmentManager.primaryNavigationFragment as PictureTakeFragment
        assertEquals(View.VISIBLE, take.binding.noPermissionGroup.visibility)
        take.binding.aiCameraPermission.performClick()
        // Robolectric records the permission request instead of showing a dialog, so the test
        // grants the permission and delivers the result itself with the recorded request code.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertEquals(View.GONE, take.binding.noPermissionGroup.visibility)

        val camera = take.cameraManager!!
        take.binding.aiSwitchFlash.performClick()
        assertTrue(camera.torchOn)
        take.binding.aiSwitchCamera.performClick()
        // After the lens switch, lensFacing must be 0, the torch off and the flash button hidden.
        assertEquals(0, camera.lensFacing)
        assertFalse(camera.torchOn)
        assertEquals(View.INVISIBLE, take.binding.aiSwitchFlash.visibility)

        take.binding.aiTakePhoto.performClick()
        // The crop page is awaited with waitFor, giving the capture up to five seconds rather than
        // idle()'s 100 ms.
        waitFor { host().navController.currentDestination?.id == R.id.cropFragment }
        page().findViewById<View>(R.id.ai_crop_completed).performClick()
        idle()
        assertEquals(R.id.commonClassifyFragment, host().navController.currentDestination?.id)
        val results = page().findViewById<RecyclerView>(R.id.ai_rv)
        waitFor { (results.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.GONE, page().findViewById<View>(R.id.no_data_tips).visibility)
        // The dishes_classify feature set in open must reach the dish route.
        assertEquals("/classify/dish", StandInServer.calls.last().url.encodedPath)
    }

    @Test
    fun oneImageFromTwoEntriesIsAnsweredFromEachEntrysKind() {
        // A 16 by 16 solid-colour JPEG in the cache directory, read by both features.
        val picture = activity.cacheDir.resolve("green.jpg")
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = java.awt.Color(60, 140, 50); fillRect(0, 0, 16, 16) }
        ImageIO.write(image, "jpg", picture)
        val answers = listOf("dishes_classify", "plant_classify").map { feature ->
            activity = Robolectric.buildActivity(ClassifyActivity::class.java, Intent().putExtra("feature", feature)).setup().get()
            // Navigating straight to the result page with a path argument skips the camera and
            // crop pages.
            host().navController.navigate(R.id.commonClassifyFragment, bundleOf("path" to picture.path))
            idle()
            val page = host().childFragmentManager.primaryNavigationFragment!!
            // The LiveData's value is itself observable; the test keeps that inner holder and
            // polls its value, a pair whose second part lists the results.
            val results = ViewModelProvider(page)[ClassifyViewModel::class.java].classifyLiveData.value
            waitFor { results.value != null }
            // Pairs the last request path with the first result name, so each feature's answer is
            // tied to the route it called.
            StandInServer.calls.last().url.encodedPath to results.value!!.second.first().name
        }

        assertEquals(listOf("/classify/dish" to "清炒菠菜", "/classify/plant" to "绿萝"), answers)
    }

    @Test
    fun withoutATokenTheResultPageShowsTheFailureText() {
        // Set before navigating, so the classification started by the navigation meets refused
        // tokens.
        ClassifyRoutes.refuseTokens = true
        // none.jpg is not created here; the page must still reach its failure text.
        host().navController.navigate(R.id.commonClassifyFragment, bundleOf("path" to activity.cacheDir.resolve("none.jpg").path))
        idle()
        val failure = page().findViewById<TextView>(R.id.no_data_tips)
        waitFor { failure.visibility == View.VISIBLE }

        assertEquals(activity.getString(R.string.ai_classify_failure), failure.text.toString())
    }
}
