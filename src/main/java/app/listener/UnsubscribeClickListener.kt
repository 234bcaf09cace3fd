package app.listener

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.pay.PayManager
import app.pay.TipDialog
import com.ixrivia.pay.ui.SubManagerActivity
import com.tools.pay.R
import kotlinx.coroutines.launch

/**
 * Unsubscribes from the subscription manager: loading while the request runs, then a TipDialog with
 * the result; once it is closed the manager's state is loaded again.
 */
class UnsubscribeClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = v.context as SubManagerActivity
        activity.lifecycleScope.launch {
            PayManager.showDialog(activity)
            val result = PayManager.unsubscribe()
            PayManager.dismissDialog(activity)
            val message = when {
                result?.data?.success == true -> R.string.pay_sdk_cancel_sub_suc
                result?.data?.code == "H4041" -> R.string.pay_sdk_cancel_sub_doing
                else -> R.string.pay_sdk_cancel_sub_fail
            }
            TipDialog(activity).apply {
                setContentText(activity.getString(message))
                showSingleButton(activity.getString(R.string.ok))
                setOnDismissListener { activity.viewModel.load() }
            }.show()
        }
    }
}
