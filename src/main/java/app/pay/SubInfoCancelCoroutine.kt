/*
 * Wraps unsubscribe in the loading dialog, then chooses a TipDialog message from the result.
 */
package app.pay

import com.tools.pay.R
import com.tools.pay.ui.SubInfoActivity

suspend fun SubInfoActivity.cancelSubInfo() {
    PayManager.showDialog(this)
    val result = PayManager.unsubscribe()
    PayManager.dismissDialog(this)

    TipDialog(this).also { dialog ->
        if (result?.data?.success == true) {
            dialog.setContentText(getString(R.string.pay_sdk_cancel_sub_suc))
            dialog.showSingleButton(getString(R.string.ok))
            dialog.setOnDismissListener {
                finish()
            }
        } else if (result?.data?.code != "H4041") {
            dialog.setContentText(getString(R.string.pay_sdk_cancel_sub_fail))
            dialog.showRightButton(getString(R.string.pay_sdk_open_alipay), OpenAlipayListener())
        } else {
            dialog.setContentText(getString(R.string.pay_sdk_cancel_sub_doing))
            dialog.showSingleButton(getString(R.string.ok))
            dialog.setOnDismissListener {
                finish()
            }
        }
    }.show()
}
