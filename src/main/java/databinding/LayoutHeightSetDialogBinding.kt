/*
 * Inflates the height picker dialog's layout without a parent and finds its pager and confirm view
 * by id. PickerDialog sets the options adapter on the pager and a click handler on the confirm
 * view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.telvotor.identify.R

/**
 * Views of the height picker dialog (layout ai_layout_height_set_dialog).
 */
class LayoutHeightSetDialogBinding(
    private val rootView: LinearLayout,
    val viewPager: ViewPager,
    val heightConfirm: View
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): LayoutHeightSetDialogBinding {
            // The cast throws if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.ai_layout_height_set_dialog, null, false) as LinearLayout
            return LayoutHeightSetDialogBinding(
                root,
                root.findViewById(R.id.dialog_height_picker),
                root.findViewById(R.id.height_confirm)
            )
        }
    }
}
