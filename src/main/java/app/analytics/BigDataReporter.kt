/*
 * Implements Reporter by posting events with parameters to a server through a Retrofit ReportApi.
 * reportWithParams, inside a GlobalScope coroutine, signs the token, package name, app name and a
 * timestamp with MD5, adds "key" and "ts" to a copy of the parameters and sends them. trackKey
 * only logs locally under "Big", and init, preInit and onStart do nothing.
 */
package app.analytics

import android.content.Context
import api.ReportApi
import app.download.TokenProvider
import app.network.ApiClientFactory
import com.telvotor.identify.R
import config.AppConfig
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import report.Reporter
import java.security.MessageDigest

// 大数据上报实现：MD5 签名后通过 ApiClientFactory 上报
class BigDataReporter : Reporter {

    override fun init(context: Context) {
    }

    /**
     * Tests mask 4: for example, 4, 5, 6 and 7 return true and 1, 2 and 3 return false.
     */
    override fun hasFlag(v: Int): Boolean = (v and 4) != 0

    override fun preInit(context: Context) {
        
    }

    override fun trackKey(context: Context, key: String) {
        report("Big", key, null)
    }

    @OptIn(DelicateCoroutinesApi::class)
    override fun reportWithParams(ctx: Context, key: String, paramMap: Map<String, String>) {
        // The coroutine is not tied to any lifecycle. The token read, the signing and the request
        // all run off the caller, and any exception ends the coroutine without a report.
        GlobalScope.launch {
            try {
                val ts = System.currentTimeMillis()
                val token = TokenProvider.getToken(ctx)
                val pkg = ctx.packageName
                val appName = ctx.getString(R.string.app_name)
                val sign = sign(token, pkg, appName, ts)
                if (sign == null) {
                    return@launch
                }

                // The caller's map is copied so it stays unchanged. "key" and "ts" overwrite any
                // entries with the same names, and ts matches the value that was signed.
                val realParams = HashMap<String, Any>(paramMap).toMutableMap()
                realParams["key"] = key
                realParams["ts"] = ts

                val retrofit = ApiClientFactory.createRetrofit(ctx)
                val apiInterface = retrofit.create(ReportApi::class.java)
                apiInterface.reportEvent(ts, sign, realParams)
                // This is reached only when reportEvent returns without throwing.
                logEvent(this@BigDataReporter, key, realParams)

            } catch (e: Exception) {
            }
        }
    }

    fun report(s: String, key: String, o: Map<String, Any?>?) {
        Reporter.ReporterHelper.log(s, key, o)
    }

    override fun onStart(context: Context) {
        
    }

    companion object {
        /**
         * Concatenates token, packageName, appName, ts as decimal digits, then the secret. For
         * example, ts 42 gives "…appName42…". The 16-byte MD5 digest becomes 32 lowercase hex
         * characters.
         */
        fun sign(token: String, packageName: String, appName: String, ts: Long): String {
            val secret = "YOUR_SIGN_SECRET"
            val raw = token + packageName + appName + ts + secret
            return MessageDigest.getInstance("MD5")
                .digest(raw.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }
        fun logEvent(reportClass: BigDataReporter, key: String, params: Map<String, Any>?) {
            val json = JSONObject(params)
            if (AppConfig.DEBUG_LOG) {
                if (params != null && !params.isEmpty()) { "key:$key,json:$json" } else { "key:$key" }
            }
        }
    }
}
