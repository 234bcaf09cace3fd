/*
 * Holds process-wide payment state and helpers: the application context, the PayConfig whose
 * uiBridge can replace the built-in loading UI, and one reused LoadingDialog. Both lateinit
 * properties must be assigned before use, because showDialog, dismissDialog and getPayTypeName
 * read them directly. notifyPayFailed closes the loading UI before it reports anything.
 * unsubscribe and querySubscribeInfo wrap OkHttp calls in cancellable coroutines, and their
 * callbacks resume the caller.
 */
package app.pay

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.pay.model.PayParams
import audit.AuditResult
import com.tools.pay.R
import kotlinx.coroutines.suspendCancellableCoroutine
import model.SubInfoBean
import net.melsatia.SubInfoCallback

@SuppressLint("StaticFieldLeak")
object PayManager {
    lateinit var context: Context

    /**
     * Same state object as PayLauncher.userInfoState, exposed here so callers can watch payment
     * outcomes without reaching into PayLauncher.
     */
    val payResultFlow = PayLauncher.userInfoState
    private var dialog: LoadingDialog? = null

    lateinit var payConfig: PayConfig

    /**
     * A hideLoading from uiBridge fully replaces the built-in LoadingDialog. showDialog makes the same
     * choice, so show and dismiss stay paired.
     */
    fun dismissDialog(activity: FragmentActivity) {
        val handler = payConfig.uiBridge
        if (handler?.hideLoading != null) {
            handler.hideLoading?.invoke(activity)
        } else {
            dialog?.dismiss()
            dialog = null
        }
    }

    fun showDialog(activity: FragmentActivity) {
        val handler = payConfig.uiBridge
        if (handler?.showLoading != null) {
            handler.showLoading?.invoke(activity)
        } else {
            // Keeps a single LoadingDialog tied to the activity it was first created with, until
            // dismissDialog clears it.
            if (dialog == null) {
                dialog = LoadingDialog(activity)
            }
            dialog?.show()
        }
    }

    /**
     * Dismisses the loading UI first, then passes payParams, code and message to callback; when
     * there is no callback it shows a TipDialog with a single OK button.
     */
    fun notifyPayFailed(
        activity: FragmentActivity,
        payParams: PayParams,
        message: String,
        code: Int,
        callback: ((PayParams, Int, String) -> Unit)?
    ) {
        PayLog.log("pay onPayFailed $code")
        dismissDialog(activity)
        if (callback != null) {
            callback(payParams, code, message)
        } else {
            val tipDialog = TipDialog(activity)
            tipDialog.setContentText(message)
            tipDialog.showSingleButton(activity.getString(R.string.ok))
            tipDialog.show()
        }
    }

    /**
     * Posts an empty JSON object as the body; ContinuationCallback resumes the caller with an
     * AuditResult or null.
     */
    suspend fun unsubscribe(): AuditResult? = suspendCancellableCoroutine { cont ->
        val url = "${AuthApi.baseUrl()}/api/v1/sku/payment/unsubscribe"
        val builder = okhttp3.Request.Builder()
        builder.url(url)
        builder.post(emptyMap<String, Any>().toJsonBody())
        val request = builder.build()
        AuthApi.clientLazy.value.newCall(request).enqueue(ContinuationCallback(cont))
    }

    /**
     * Only 0 and 1 map to names; any other payType, e.g. 5, returns an empty string.
     */
    fun getPayTypeName(payType: Int): String {
        return when (payType) {
            0 -> context.getString(R.string.pay_sdk_wx_app)
            1 -> context.getString(R.string.pay_sdk_alipay_app)
            else -> ""
        }
    }

    suspend fun querySubscribeInfo(): SubInfoBean? = suspendCancellableCoroutine { cont ->
        val url = "${AuthApi.baseUrl()}/api/v1/user/subscribe/info"
        val builder = okhttp3.Request.Builder()
        builder.url(url)
        builder.get()
        val request = builder.build()
        AuthApi.clientLazy.value.newCall(request).enqueue(SubInfoCallback(cont))
    }
}
