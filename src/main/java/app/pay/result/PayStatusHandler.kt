package app.pay.result

import android.widget.Toast
import app.pay.PayGlobals
import app.pay.TipDialog
import app.pay.model.PayParams
import com.ixrivia.pay.ui.AliPayActivity
import com.tools.pay.R

/**
 * The VIP purchase screen's pay callbacks. Success marks the screen paid, reports it and finishes
 * the screen; failure marks it failed, reports the code and shows the message.
 */
class PayStatusHandler(private val activity: AliPayActivity) : (PayParams) -> Unit, (PayParams, Int, String) -> Unit {
    override fun invoke(params: PayParams) {
        activity.paySuccess = true
        PayGlobals.eventReporter?.invoke("pay_success", "from_" + activity.source, "p_" + params.skuId, 2)
        Toast.makeText(activity, R.string.pay_sdk_pay_success, Toast.LENGTH_SHORT).show()
        activity.getPayViewModel().payResult.value = 0
        activity.finish()
    }

    override fun invoke(params: PayParams, code: Int, message: String) {
        activity.payFailed = true
        PayGlobals.eventReporter?.invoke("pay_fail", "from_" + activity.source, "code_$code", 2)
        TipDialog(activity).apply {
            setContentText(message)
            showSingleButton(activity.getString(R.string.ok))
        }.show()
        activity.getPayViewModel().payResult.value = code
    }
}
