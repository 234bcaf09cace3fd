package app.core

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.classify.flow.RangingCameraOpener
import app.classify.flow.TakeCameraOpener
import com.telvotor.identify.R
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import com.telvotor.identify.main.module.classify.PictureTakeFragment

/**
 * Receives the outcome of a camera permission request (allGranted, granted, denied). kind 1 is the
 * ranging page, kind 2 the take page: once granted their camera is opened; a refusal is told.
 */
class PermissionCallback(
    private val kind: Int,
    private val fragment: Fragment,
    private val context: Context
) : (Boolean, List<String>, List<String>) -> Unit {
    override fun invoke(allGranted: Boolean, granted: List<String>, denied: List<String>) {
        if (!allGranted) {
            Toast.makeText(context, R.string.ai_permission_camera_desc, Toast.LENGTH_SHORT).show()
        }
        when (kind) {
            1 -> {
                val page = fragment as PictureRangingFragment
                if (allGranted) RangingCameraOpener(page).run()
                page.updatePermissionPanel()
            }

            2 -> if (allGranted) TakeCameraOpener(fragment as PictureTakeFragment).run()
        }
    }
}
