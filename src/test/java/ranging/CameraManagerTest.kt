/*
 * Drives CameraManager under Robolectric. openManager hosts the manager on a started activity with
 * a headless fragment and CAMERA granted, opens it, and lets the main looper run so binding
 * finishes. One test rebinds from the back lens (1) to the front lens (0) and captures a picture.
 * The other rebinds to a lens that is absent (2) and expects the camera to be cleared and the
 * error reported.
 */
package ranging

import android.Manifest
import android.net.Uri
import android.os.Looper
import androidx.camera.view.PreviewView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cameracore.CameraState
import com.telvotor.identify.camera.CameraManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraManagerTest {

    /** A CameraManager on a started activity, with CAMERA granted, opened with these callbacks. */
    private fun openManager(ready: () -> Unit, error: (Throwable) -> Unit): CameraManager {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val fragment = Fragment()
        // commitNow attaches the fragment at once, so the wrapper built below already holds an
        // added fragment.
        activity.supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()
        val preview = PreviewView(activity)
        activity.setContentView(preview)
        // FragmentContextWrapper hands the manager both the activity and the fragment through one
        // context.
        val manager = CameraManager(FragmentContextWrapper(activity, fragment), preview)
        // Registered before open() so the manager receives the activity's lifecycle events from
        // the start.
        activity.lifecycle.addObserver(manager)
        manager.open(ready, error)
        // Binding finishes on the main looper; 100 ms of idling lets the ready callback run before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return manager
    }

    @Test
    fun photoSideOpensSwitchesLensAndWritesThePicture() {
        var ready = 0
        val manager = openManager({ ready++ }, { throw AssertionError(it) })

        val back = manager.camera!!
        assertTrue(ready > 0)
        assertEquals(1, back.lensFacing)
        assertEquals(CameraState.OPEN, back.cameraInfo.stateData.value)
        assertTrue(back.cameraInfo.hasFlashUnit())

        manager.lensFacing = 0
        // Rebinding after changing lensFacing opens the front camera and closes the back one, as
        // the assertions below check.
        manager.bindUseCases()
        val front = manager.camera!!
        assertEquals(0, front.lensFacing)
        assertFalse(front.cameraInfo.hasFlashUnit())
        assertEquals(CameraState.CLOSED, back.cameraInfo.stateData.value)

        val saved = CountDownLatch(1)
        var result: Pair<File, Uri>? = null
        var taken = false
        // The first callback runs before takePicture returns, since taken is asserted at once. The
        // file callback comes later, hence the latch with a 5 second limit.
        manager.takePicture({ taken = true; true }) { file, uri -> result = file to uri; saved.countDown() }
        assertTrue(taken)
        assertTrue(saved.await(5, TimeUnit.SECONDS))
        val (file, uri) = result!!
        assertTrue(file.length() > 0)
        assertEquals(Uri.fromFile(file), uri)
        // Pictures are written into a folder named after scanTag.
        assertEquals(manager.scanTag, file.parentFile!!.name)
    }

    @Test
    fun aFailedBindClearsTheCameraAndReportsTheError() {
        val errors = ArrayList<Throwable>()
        val manager = openManager({}, { errors += it })
        assertTrue(errors.isEmpty())
        assertTrue(manager.camera != null)

        // no external camera (lens facing 2) on this device
        manager.lensFacing = 2
        manager.bindUseCases()
        assertNull(manager.camera)
        // single() also proves the error callback ran exactly once.
        assertEquals("No available camera can be found", errors.single().message)
    }
}
