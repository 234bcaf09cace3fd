package report

import android.content.Context
import android.util.Log

/**
 * An event sink of the app: own stats, Umeng or big data. The app's start runs preInit, init and
 * onStart; the events whose flag bits the sink has reach trackKey or reportWithParams.
 */
interface Reporter {
    fun hasFlag(v: Int): Boolean
    fun preInit(context: Context)
    fun init(context: Context)
    fun onStart(context: Context)
    fun trackKey(context: Context, key: String)
    fun reportWithParams(context: Context, key: String, paramMap: Map<String, String>)

    object ReporterHelper {
        /** Logs one reported event as "[tag] key params". */
        fun log(tag: String, key: String, params: Map<String, *>?) {
            Log.d("Reporter", "[$tag] $key ${params ?: ""}")
        }
    }
}
