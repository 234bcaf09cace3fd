package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import app.download.RsaUtil
import java.security.MessageDigest

/** Device identifiers for the pay requests. */
object BitUtils {
    /** The OAID from the device's OpenID service, "" on a device that has none. */
    fun requestOaid(context: Context, callback: OaidCallback) {
        callback.onGetOaid(RsaUtil.getId(context) ?: "")
    }

    /** The IMEI, "" without READ_PHONE_STATE or a phone. */
    @SuppressLint("MissingPermission", "HardwareIds")
    @Suppress("DEPRECATION")
    fun readImei(context: Context): String? = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.deviceId ?: ""
    } catch (e: Throwable) {
        ""
    }

    /** Lowercase hex MD5 of s ("" for null). */
    fun md5(s: String?): String =
        RsaUtil.bytesToHex(MessageDigest.getInstance("MD5").digest((s ?: "").toByteArray()))

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
