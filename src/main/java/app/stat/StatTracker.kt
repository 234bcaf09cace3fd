package app.stat

import app.pay.PayManager
import com.umeng.analytics.MobclickAgent

/** The pay SDK's statistics: events go to the Umeng statistics of the configured app key and channel. */
object StatTracker {
    class Config(var appKey: String? = null, var channel: String? = null)

    val config = Config()

    fun onEvent(key: String, params: Map<String, String>?) {
        MobclickAgent.onEvent(PayManager.context, key, params ?: emptyMap())
    }
}
