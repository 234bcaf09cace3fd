package app.classify.flow

import android.view.View
import com.telvotor.identify.main.module.classify.PictureTakeFragment

/**
 * The take page's camera is bound: the no-permission panel goes and the flash button shows the
 * bound lens.
 */
class TakeCameraReadyCallback(val fragment: PictureTakeFragment) : () -> Unit {

    override fun invoke() {
        val manager = fragment.cameraManager ?: return
        fragment.binding.noPermissionGroup.visibility = View.GONE
        FlashToggleAction(fragment)(manager.torchOn, manager.camera?.cameraInfo?.hasFlashUnit() == true)
    }
}
