/*
 * Holds the SDK setup options, each with a default so callers set only what differs; NoticeApi
 * reads environment to choose its base URL.
 */
package app.pay

import navigation.PayNavigator

data class PayConfig(
    val logEnabled: Boolean = false,
    val environment: PayEnvironment = PayEnvironment.DEFAULT,
    val initAntiFraud: Boolean = true,
    val navigator: PayNavigator? = null,
    val uiBridge: UIBridge? = null,
    val pushConfig: PushConfig? = null,
) {
    override fun toString(): String {
        return "PayConfig(logEnable=$logEnabled, environment=$environment, initAntiFraud=$initAntiFraud, navigator=$navigator, uiBridge=$uiBridge, pushConfig=$pushConfig)"
    }
}
