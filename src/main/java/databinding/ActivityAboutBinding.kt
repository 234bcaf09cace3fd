/*
 * Holds the about screen's version text, user agreement text and tool bar, and returns the root
 * ConstraintLayout from getRoot.
 */
package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.telvotor.identify.base.ui.AIToolBar
import com.telvotor.identify.base.ui.FontTextView

class ActivityAboutBinding(
    private val rootView: ConstraintLayout,
    val tvUserAgreement: FontTextView,
    val tvVersion: FontTextView,
    val toolBar: AIToolBar,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
