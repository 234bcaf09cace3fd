/*
 * Inflates the picture-taking layout and finds its preview, shutter, lens switch, flash toggle,
 * gallery button, permission group and permission button. The lookups use plain findViewById.
 * Unlike the bindings that use ViewBindings.findChildViewById, none of them throws a message that
 * names an absent id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.camera.view.PreviewView
import com.telvotor.identify.R

/**
 * The views of layout ai_fragment_picture_take.
 */
class AiFragmentPictureTakeBinding(
    val root: View,
    val aiPreview: PreviewView,
    val aiTakePhoto: View,
    val aiSwitchCamera: View,
    val aiSwitchFlash: ImageView,
    val aiSelectPhoto: View,
    val noPermissionGroup: View,
    val aiCameraPermission: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): AiFragmentPictureTakeBinding {
            // The parent supplies only layout parameters; attachToRoot is false, so the caller
            // adds the root.
            val root = inflater.inflate(R.layout.ai_fragment_picture_take, parent, false)
            return AiFragmentPictureTakeBinding(
                root,
                root.findViewById(R.id.ai_preview),
                root.findViewById(R.id.ai_take_photo),
                root.findViewById(R.id.ai_switch_camera),
                root.findViewById(R.id.ai_switch_flash),
                root.findViewById(R.id.ai_select_photo),
                root.findViewById(R.id.no_permission_group),
                root.findViewById(R.id.ai_camera_permission)
            )
        }
    }
}
