package app.classify.flow

import android.view.View
import com.telvotor.identify.main.module.classify.PictureTakeFragment

/**
 * The take page's camera could not be opened: the no-permission panel shows, and the next resume
 * tries again.
 */
class TakeCameraErrorCallback(val fragment: PictureTakeFragment) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        fragment.binding.noPermissionGroup.visibility = View.VISIBLE
        fragment.cameraManager?.restartPending = true
    }
}
