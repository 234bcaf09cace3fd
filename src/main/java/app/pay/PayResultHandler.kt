/*
 * Uses PayManager for the shared loading dialog and for failure reporting, so each completed path
 * through run ends by dismissing that dialog, either in notifyPayFailed or in finish. Failure
 * codes come from two places: -3 is set here when no order arrives, and every other code is
 * whatever PayLauncher.callPay returned, with 0 treated as success.
 */
package app.pay

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.pay.model.PayOrder
import app.pay.model.PayParams
import app.pay.model.UserInfo
import app.stat.StatTracker
import app.util.Checks
import com.tools.pay.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Runs one pay attempt for payParams: requests an order, passes it to PayLauncher.callPay, then
 * reports through the callbacks, or through built-in UI when a callback is null.
 */
class PayResultHandler(
    private val activity: FragmentActivity,
    private val payParams: PayParams,
    private val failureCallback: ((PayParams, Int, String) -> Unit)?,
    private val successCallback: ((PayParams) -> Unit)?
) {
    suspend fun run() {
        PayManager.showDialog(activity)
        val skuId = payParams.skuId
        val url = "${AuthApi.baseUrl()}/api/v1/sku/payment/pay"
        val body = mapOf("skuId" to skuId, "payType" to payParams.payType)

        // AuditCallback resumes with the parsed order or null; a null result goes straight to
        // failure code -3, before callPay is attempted.
        val payOrder = suspendCancellableCoroutine<Any?> { cont ->
            val builder = okhttp3.Request.Builder()
            builder.url(url)
            builder.post(body.toJsonBody())
            val request = builder.build()
            AuthApi.clientLazy.value.newCall(request).enqueue(AuditCallback(cont))
        } as PayOrder?

        if (payOrder == null) {
            val message = activity.getString(R.string.pay_sdk_failed_to_pay_no_order)
            PayManager.notifyPayFailed(activity, payParams, message, -3, failureCallback)
            return
        }

        val code = PayLauncher.callPay(activity, payOrder, payParams.payType)
        // Maps the callPay code to a message: with payType 1 and code -4, the not-installed text
        // is formatted with getPayTypeName(1), and an unlisted code such as -1 gets the generic
        // failure text.
        val failureMessage = when (code) {
            -2 -> PayManager.context.getString(R.string.pay_sdk_failed_to_pay_user_cancel)
            -4 -> PayManager.context.getString(R.string.pay_sdk_failed_not_install, PayManager.getPayTypeName(payParams.payType))
            // Success returns early, so notifyPayFailed below is skipped.
            0 -> {
                finish()
                return
            }
            else -> PayManager.context.getString(R.string.pay_sdk_failed_to_pay)
        }

        PayManager.notifyPayFailed(activity, payParams, failureMessage, code, failureCallback)
    }

    private suspend fun finish() {
        // report the successful payment when statistics are on
        if (PayStat.enabled) {
            val config = StatTracker.config
            if (Checks.isConfigured(config.appKey, config.channel)) {
                StatTracker.onEvent("pay_suc", null)
            }
        }
        // Reassigns the state with a copy of the current user info, with null staying null, before
        // the reload below.
        val userInfoState = PayLauncher.userInfoState
        val userInfo = userInfoState.value
        userInfoState.value = if (userInfo != null) UserInfo.copyOf(userInfo) else null
        PayManager.dismissDialog(activity)
        // reload the user info off the main thread
        withContext(Dispatchers.IO) { PayLoadLambda()() }

        // withContext hands execution back to the caller's dispatcher, and that need not be the
        // main thread, so the looper check below picks where the default toast is shown.
        val callback = successCallback
        if (callback != null) {
            callback(payParams)
        } else {
            val message = PayManager.context.getString(R.string.pay_sdk_pay_success)
            // Off the main thread, the message is posted to the main handler instead of calling
            // ToastUtils directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ToastUtils.show(message)
            } else {
                HandlerHolder.mainHandler.post(app.core.DispatchRunnable(12, message))
            }
        }
    }
}
