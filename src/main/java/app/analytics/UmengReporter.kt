/*
 * Adapts Reporter to MobclickAgent and UMConfigure. preInit and init use the same app key and the
 * "organic" channel, and init also turns on automatic page collection and process events. Both
 * tracking methods send through MobclickAgent and then log under "UM".
 */
package app.analytics

import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import report.Reporter

// Umeng 友盟统计上报具体实现，负责预初始化、初始化、事件上报等
class UmengReporter : Reporter {
    override fun preInit(context: Context) {
        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "organic")
    }

    override fun init(context: Context) {
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "organic", 1, "YOUR_UMENG_PUSH_SECRET")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
    }

    /**
     * Tests mask 2: for example, 2, 3 and 6 return true and 1 and 4 return false.
     */
    override fun hasFlag(v: Int): Boolean = (v and 2) != 0

    override fun trackKey(context: Context, key: String) {
        // The event is sent with the application context rather than the caller's context.
        MobclickAgent.onEvent(context.getApplicationContext(), key)
        report("UM", key, null)
    }

    override fun onStart(context: Context) {
        
    }

    override fun reportWithParams(ctx: Context, key: String, paramMap: Map<String, String>) {
        MobclickAgent.onEvent(ctx.getApplicationContext(), key, paramMap)
        Reporter.ReporterHelper.log("UM", key, paramMap)
    }

    fun report(s: String, key: String, o: Map<String, Any?>?) {
        Reporter.ReporterHelper.log(s, key, o)
    }
}
