package config

import com.telvotor.identify.BuildConfig

/** App-wide switches. */
object AppConfig {
    /** Debug logging of the network and reporting code; on in debug builds. */
    const val DEBUG_LOG = BuildConfig.DEBUG
}
