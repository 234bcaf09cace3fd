package config

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings for the ranging pages, kept in shared preferences.
 */
class IdentifyConfig(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("identify_config", Context.MODE_PRIVATE)

    /** True (the default) until the landing hint has been shown; then false. */
    val landingShownKey = "landing_not_shown"

    /** The user's height in cm, chosen in the height picker. */
    val heightKey = "user_height"

    /** How many pictures one ranging takes. */
    val rangeSamples = 2

    val userHeight: Int get() = preferences.getInt(heightKey, 165)

    fun prefs(): SharedPreferences = preferences

    fun markLandingShown() {
        preferences.edit().putBoolean(landingShownKey, false).apply()
    }
}
