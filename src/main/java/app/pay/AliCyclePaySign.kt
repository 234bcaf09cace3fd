package app.pay

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The auto-renew sign flow: the user signs the deduction agreement in the Alipay app. Waits until
 * the activity was left and is shown again, then re-reads the user and reports 0 on
 * PayLauncher.payResultFlow when the user is now VIP, else -1.
 */
suspend fun openAliCyclePaySignPage(activity: FragmentActivity, payOrderId: String?) {
    PayLog.log("aliCyclePay sign order $payOrderId")
    suspendCancellableCoroutine<Unit> { cont ->
        val observer = object : LifecycleEventObserver {
            var left = false
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_PAUSE) left = true
                if (event == Lifecycle.Event.ON_RESUME && left) {
                    source.lifecycle.removeObserver(this)
                    cont.resume(Unit)
                }
            }
        }
        activity.lifecycle.addObserver(observer)
    }
    val userInfo = PayLauncher.fetchUserInfo()
    PayLauncher.payResultFlow?.tryEmit(if (userInfo?.isVip == true) 0 else -1)
}
