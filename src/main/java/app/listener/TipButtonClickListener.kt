package app.listener

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.pay.TipDialog
import app.pay.cancelSubInfo
import com.tools.pay.ui.SubInfoActivity
import kotlinx.coroutines.launch

/**
 * A tip dialog's right-button listener; kind decides what target is: 5 dismisses a TipDialog, 6 cancels the
 * subscription of a SubInfoActivity in its lifecycle scope.
 */
class TipButtonClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            5 -> (target as TipDialog).dismiss()
            6 -> with(target as SubInfoActivity) {
                lifecycleScope.launch { cancelSubInfo() }
            }
        }
    }
}
