/*
 * Holds the settings screen's tool bar and settings list, and returns the root ConstraintLayout
 * from getRoot.
 */
package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.telvotor.identify.base.ui.AIToolBar

class ActivitySettingsBinding(
    private val rootView: ConstraintLayout,
    val toolBar: AIToolBar,
    val rvSettings: RecyclerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
