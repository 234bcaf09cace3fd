package app.pay

import app.analytics.Analytics
import com.telvotor.identify.App
import com.telvotor.identify.base.ui.WebViewActivity

/**
 * The app's side of the pay SDK: the hooks its screens call and the gate in front of paid features.
 */
object PayGlobals {
    /** (event, key, value, reporter flags): the pay screens' events, handed to the app's reporters. */
    var eventReporter: ((String, String, String, Int) -> Unit)? = { event, key, value, flags ->
        Analytics.reporters.toList().forEach { it(flags, event, mapOf(key to value)) }
    }

    /** The purchase screen's links to the user agreement and the privacy policy. */
    var onUserAgreementClick: (() -> Unit)? = { WebViewActivity.Launcher.openUserAgreement(App.instance) }
    var onPrivacyPolicyClick: (() -> Unit)? = { WebViewActivity.Launcher.openPrivacyPolicy(App.instance) }
}
