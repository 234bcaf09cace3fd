// Stand-in for the reporting SDK's configuration (the SDK is not served here).
package stats

import android.content.Context

class StatsConfig {
    lateinit var context: Context
    var token: String? = null
    var channel: String? = null
    var processName: String? = null
    var versionCode: Int = 0
    var debug: Boolean = false
    var autoTrack: Boolean = false
}
