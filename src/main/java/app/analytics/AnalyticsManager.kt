/*
 * Implements Reporter on top of StatsClient. init checks the context and token, then, only when
 * RsaUtil.isCurrentProcess passes, sets StatsClient.config, sends the startup events, tracks
 * activity lifecycles, starts push handling and stores the first-install data. trackKey and
 * reportWithParams send through StatsClient only under that same process check, but always pass
 * the event to Reporter.ReporterHelper.log. onStart tracks "start", connects a ShakeSensor to the
 * accelerometer with a ShakeListener that reports back through this manager, and then starts two
 * deferred tasks.
 */
package app.analytics

import android.content.Context
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import app.core.IndexedRunnable
import app.download.RsaUtil
import app.download.TokenProvider
import com.telvotor.identify.App
import config.AppConfig
import report.Reporter
import sensor.ShakeSensor
import stats.ActivityLifecycleTracker
import stats.PushMessageHandler
import stats.StatsClient
import stats.StatsConfig
import strings.StringUtils
import utils.BitUtils

// 自有埋点上报实现：初始化上报 SDK，并在启动时注册摇一摇检测
class AnalyticsManager : Reporter {

    // 摇一摇工具实例
    var shakeSensor: ShakeSensor? = null
    /**
     * Handler() with no arguments binds to the Looper of the thread that constructs this manager,
     * so onStart's delayed task runs on that thread.
     */
    val handler = Handler()

    /**
     * Tests mask 1: for example, 1, 3 and 5 return true and 2 and 4 return false. The other
     * reporters test masks 4 and 2, so one value can select several reporters.
     */
    override fun hasFlag(v: Int): Boolean = (v and 1) != 0

    override fun init(context: Context) {
        val appContext = context.applicationContext
        val token = TokenProvider.getToken(context)
        val isDebug = AppConfig.DEBUG_LOG
        
        // Both checks throw before StatsConfig is built, so a failed init never assigns
        // StatsClient.config.
        if (appContext == null) {
            throw RuntimeException("Context 不能为空")
        }
        if (TextUtils.isEmpty(token)) {
            throw RuntimeException("token 不能为空")
        }

        // Fixed settings: versionCode 100000, automatic tracking off, and debug taken from
        // AppConfig.DEBUG_LOG. channel and processName are left null.
        val initConfig = StatsConfig()
        initConfig.context = appContext
        initConfig.token = token
        initConfig.channel = null
        initConfig.processName = null
        initConfig.versionCode = 100000
        initConfig.debug = isDebug
        initConfig.autoTrack = false

        val appApplication = App.instance

        // StatsClient.config, lifecycle callbacks and push handling are only set up when
        // RsaUtil.isCurrentProcess is true for this process.
        if (RsaUtil.isCurrentProcess(appApplication, initConfig.processName)) {
            // This must be assigned first, because the preference lookups below read
            // StatsClient.config.context, and trackKey and reportWithParams read
            // StatsClient.config too.
            StatsClient.config = initConfig

            BitUtils.register(initConfig.context, StringUtils())

            // Startup events go out in this order: "xh_alive" with no parameters, then "xh_device"
            // with the device model and manufacturer.
            StatsClient.report("xh_alive", null)

            val deviceInfo = HashMap<String, Any?>().apply {
                put("model", Build.MODEL)
                put("manu", Build.MANUFACTURER)
            }
            StatsClient.report("xh_device", deviceInfo)

            RsaUtil.reportHeartbeat()
            val callbacks = ActivityLifecycleTracker()
            appApplication.registerActivityLifecycleCallbacks(callbacks)

            PushMessageHandler.start()


            // RsaUtil.prefs is created on first use from the "report_ad_counter" file. The install
            // data is written only while key_app_install_time still reads 0, so later inits keep
            // the first timestamp.
            if (RsaUtil.prefs == null) RsaUtil.prefs = StatsClient.config.context.getSharedPreferences("report_ad_counter", Context.MODE_PRIVATE)
            if (RsaUtil.prefs!!.getLong("key_app_install_time", 0L) == 0L) {
                val currentTime = System.currentTimeMillis()
                if (RsaUtil.prefs == null) RsaUtil.prefs = StatsClient.config.context.getSharedPreferences("report_ad_counter", Context.MODE_PRIVATE)
                RsaUtil.prefs!!.edit().putLong("key_app_install_time", currentTime).apply()
                
                // The stored install code is the versionCode set above, which is 100000.
                val installBusinessDate = initConfig.versionCode
                if (RsaUtil.prefs == null) RsaUtil.prefs = StatsClient.config.context.getSharedPreferences("report_ad_counter", Context.MODE_PRIVATE)
                RsaUtil.prefs!!.edit().putInt("key_app_install_code", installBusinessDate).apply()
            }
        }
    }

    override fun trackKey(ctx: Context, key: String) {
        val analyticsCore = StatsClient.config
        // ctx is not used. The gate reads the process name saved in StatsClient.config, and the
        // local log call runs whether or not the gate passes.
        if (RsaUtil.isCurrentProcess(analyticsCore.context, analyticsCore.processName)) {
            StatsClient.report(key, null)
        }
        report("xh", key, null)
    }

    override fun preInit(context: Context) {
        
    }

    override fun onStart(context: Context) {
        this.trackKey(context, "start")
        // The sensor is created once and reused on later calls, but each call replaces its
        // callback with a new ShakeListener bound to the current context.
        if (shakeSensor == null) {
            shakeSensor = ShakeSensor(context)
        }
        val s = shakeSensor
        if (s != null) {
            s.callback = ShakeListener(context, this)
        }
        s?.let {
            // The SensorManager comes from the context the sensor was created with. The listener
            // is registered at SENSOR_DELAY_GAME only when the device has a default accelerometer.
            it.sensorManager = it.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            it.sensorManager?.let { sm ->
                it.sensor = sm.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER)
            }
            if (it.sensor != null) {
                it.sensorManager!!.registerListener(it, it.sensor, SensorManager.SENSOR_DELAY_GAME)
            }
        }
        // DispatchRunnable runs on the handler after 60000 ms (60 s). IndexedRunnable starts at
        // once on a new thread.
        handler.postDelayed(app.core.DispatchRunnable(3, this), 60000L)
        Thread(IndexedRunnable(5, context, this)).start()
    }

    override fun reportWithParams(context: Context, key: String, paramMap: Map<String, String>) {
        val analyticsCore = StatsClient.config
        // Uses the same process gate as trackKey, and the map is logged under "xh" whether or not
        // the gate passes.
        if (RsaUtil.isCurrentProcess(analyticsCore.context, analyticsCore.processName)) {
            StatsClient.report(key, paramMap)
        }
        Reporter.ReporterHelper.log("xh", key, paramMap)
    }

    fun report(s: String, key: String, o: Map<String, Any?>?) {
        Reporter.ReporterHelper.log(s, key, o)
    }
    
}
