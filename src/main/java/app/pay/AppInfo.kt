package app.pay

import android.content.Context
import android.content.pm.PackageManager

/** The app's version and channel, as the pay requests report them. */
object AppInfo {
    var versionCode: String? = null

    fun versionName(context: Context?): String = try {
        context!!.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Throwable) {
        ""
    }

    /** The manifest meta-data "app.build.channel", "organic" when it is not set. */
    fun channel(context: Context?): String = try {
        context!!.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("app.build.channel") ?: "organic"
    } catch (e: Throwable) {
        "organic"
    }
}
