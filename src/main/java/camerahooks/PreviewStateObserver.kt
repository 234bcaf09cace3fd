package camerahooks

import androidx.lifecycle.Lifecycle
import cameracore.CameraState
import com.telvotor.identify.camera.CameraManager

/**
 * Follows the bound camera's state: the preview is active while the camera is open. A camera that
 * is closed while its owner is still started (no permission, a failure) is restarted on the next
 * resume.
 */
class PreviewStateObserver(private val manager: CameraManager) : (CameraState) -> Unit {
    override fun invoke(state: CameraState) {
        manager.isPreviewActive = state == CameraState.OPEN
        if (state != CameraState.OPEN && manager.lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            manager.restartPending = true
        }
    }
}
