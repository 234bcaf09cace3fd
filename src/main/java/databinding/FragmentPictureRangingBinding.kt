/*
 * Inflates the ranging page layout and binds its fifteen child views under a FrameLayout root.
 * inflate casts the root to FrameLayout, so a root of any other type throws ClassCastException.
 * Any absent id throws a NullPointerException that names its resource.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.telvotor.identify.R
import com.telvotor.identify.base.ui.AIToolBar

/**
 * Views of the ranging page (layout ai_fragment_picture_range).
 */
class FragmentPictureRangingBinding(
    private val rootView: FrameLayout,
    val aiPreview: PreviewView,
    val permissionPanel: View,
    val hintButton: View,
    val toolbar: AIToolBar,
    val leftTab: View,
    val rightTab: View,
    val hintText: TextView,
    val landingButton: View,
    val cameraButton: View,
    val appNameText: TextView,
    val torchIcon: ImageView,
    val landingText: TextView,
    val tvHeight: TextView,
    val takePhoto: View,
    val focus: TextView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentPictureRangingBinding {
            val root = inflater.inflate(R.layout.ai_fragment_picture_range, null, false) as FrameLayout
            // Searches only below root; the view type comes from the matching constructor
            // parameter.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The arguments are positional, so the order of ids must match the constructor's;
            // takePhoto is bound to ai_take_photo.
            return FragmentPictureRangingBinding(
                root, find(R.id.ai_preview), find(R.id.permission_panel), find(R.id.hint_button),
                find(R.id.toolbar), find(R.id.left_tab), find(R.id.right_tab), find(R.id.hint_text),
                find(R.id.landing_button), find(R.id.camera_button), find(R.id.app_name_text),
                find(R.id.torch_icon), find(R.id.landing_text), find(R.id.tv_height),
                find(R.id.ai_take_photo), find(R.id.focus)
            )
        }
    }
}
