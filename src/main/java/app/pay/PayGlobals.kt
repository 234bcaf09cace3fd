package app.pay

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.Analytics
import app.billing.SubProduct
import app.pay.model.PayParams
import com.telvotor.identify.App
import com.telvotor.identify.R
import com.telvotor.identify.base.ui.WebViewActivity
import com.ixrivia.pay.push.MessageDetailActivity
import com.ixrivia.pay.ui.AliPayActivity
import kotlinx.coroutines.launch
import model.NoticeItem

/**
 * The app's side of the pay SDK: its set-up, the hooks its screens call and the gate in front of
 * paid features.
 */
object PayGlobals {
    /** (event, key, value, reporter flags): the pay screens' events, handed to the app's reporters. */
    var eventReporter: ((String, String, String, Int) -> Unit)? = { event, key, value, flags ->
        Analytics.reporters.toList().forEach { it(flags, event, mapOf(key to value)) }
    }

    /** The purchase screen's links to the user agreement and the privacy policy. */
    var onUserAgreementClick: (() -> Unit)? = { WebViewActivity.Launcher.openUserAgreement(App.instance) }
    var onPrivacyPolicyClick: (() -> Unit)? = { WebViewActivity.Launcher.openPrivacyPolicy(App.instance) }

    /**
     * Sets the pay SDK's context and config. The environment comes from the system property
     * pay.environment (TEST for tests and the start command, DEFAULT otherwise).
     */
    fun setup(context: Context, logEnabled: Boolean) {
        PayManager.context = context.applicationContext
        PayManager.payConfig = PayConfig(
            logEnabled = logEnabled,
            environment = PayEnvironment.valueOf(System.getProperty("pay.environment", "DEFAULT")),
            pushConfig = PushConfig("YOUR_UMENG_APPKEY", "YOUR_UMENG_PUSH_SECRET", pushMessageHandler),
        )
    }

    /** The app's push listener: a tapped notification opens its notice; a message needs nothing more. */
    val pushMessageHandler = object : PushMessageHandler {
        override fun onNotificationClick(item: NoticeItem) = MessageDetailActivity.Launcher.start(App.instance, item.noticeId)
        override fun onMessage(item: NoticeItem) {}
    }

    /**
     * Starts Umeng push, when it is bundled, with the config's key and secret and UmengReporter's
     * channel. App calls it once per process; a later setup keeps the config and registers nothing.
     */
    fun startPush(context: Context) {
        val push = PayManager.payConfig.pushConfig ?: return
        if (NoticeApi.umengEnabled) {
            PushInitializer(context.applicationContext, push.appKey, "organic", push.messageSecret, push.pushMessageHandler).initialize()
        }
    }

    /** Whether the signed-in user may use the paid features (the pay SDK's user state). */
    fun hasAccess(): Boolean = PayManager.payResultFlow.value?.isVip == true

    /** Loads the user, then opens the purchase screen (from [source]) unless the user has access. */
    fun enter(activity: FragmentActivity, source: String, callback: ((Boolean, Boolean) -> Unit)?) {
        activity.lifecycleScope.launch {
            PayInitLambda().invoke()
            if (!hasAccess()) AliPayActivity.Launcher.start(activity, source, callback)
        }
    }

    /** Runs [callback] when the user has access; otherwise after a successful purchase. */
    fun launchFeature(context: Context, feature: String, callback: () -> Unit) {
        if (hasAccess()) {
            callback()
        } else {
            AliPayActivity.Launcher.start(context, feature) { paySuccess, _ -> if (paySuccess) callback() }
        }
    }

    /** The term of a subscription product, e.g. "月" for one month. */
    fun getPeriodText(product: PayParams, context: Context): String = when (product.period) {
        1 -> context.getString(R.string.period_month)
        3 -> context.getString(R.string.period_quarter)
        12 -> context.getString(R.string.period_year)
        else -> context.getString(R.string.period_months, product.period.toString())
    }

    /** The subscription's state as the subscription manager shows it. */
    fun formatStatus(product: SubProduct, context: Context, renewing: Boolean): CharSequence =
        context.getString(if (renewing) R.string.sub_status_renewing else R.string.sub_status_stopped)
}
