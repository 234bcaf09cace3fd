package app.classify.flow

import android.util.Log
import com.telvotor.identify.main.module.classify.PictureRangingFragment

/**
 * Runs once the ranging page's camera is bound: the permission panel is refreshed (hidden).
 */
class RangingCameraReadyCallback(private val fragment: PictureRangingFragment) : () -> Unit {
    override fun invoke() {
        fragment.updatePermissionPanel()
    }
}

/**
 * Runs when the ranging page's camera could not be bound: the panel is refreshed and the camera is
 * started again on the next resume.
 */
class RangingCameraErrorCallback(private val fragment: PictureRangingFragment) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.w(PictureRangingFragment.TAG, "camera not bound", error)
        fragment.cameraManager?.restartPending = true
        fragment.updatePermissionPanel()
    }
}
