/*
 * Appends device, app and locale details plus an MD5 signature as query parameters to each
 * outgoing request URL, then forwards the rebuilt request. Values that stay fixed for the process
 * are read once at construction. The OAID arrives later through a callback. The carrier and hashed
 * IMEI are cached in fields after their first non-empty read. The vc signature hashes the token,
 * package, version name, language and the same ts value that is sent alongside it.
 */
package app.pay

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.download.TokenProvider
import app.util.BitUtils
import app.util.OaidCallback
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

class DeviceInfoInterceptor : Interceptor {

    private var oaid = ""
    private val context = PayManager.context
    /**
     * Fills the shared AppInfo.versionCode cache on first use; a lookup failure stores an empty
     * string, so the lookup is not retried.
     */
    private val appVersion = run {
        if (AppInfo.versionCode == null && context != null) {
            try {
                AppInfo.versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            } catch (e: Throwable) {
                e.printStackTrace()
                AppInfo.versionCode = ""
            }
        }
        AppInfo.versionCode
    }
    private val versionName = AppInfo.versionName(context)
    private var channel = AppInfo.channel(context)
    private var immd5 = ""
    private var operator = ""

    init {
        // The OAID is delivered asynchronously, so requests sent before onGetOaid fires carry the
        // field's initial value.
        BitUtils.requestOaid(context, object : OaidCallback {
            override fun onGetOaid(_oaid: String) {
                this@DeviceInfoInterceptor.oaid = _oaid
            }
        })
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val originalHttpUrl = originalRequest.url
        val urlBuilder = originalHttpUrl.newBuilder()
        val displayMetrics = context.resources.displayMetrics
        val device = "android"
        val token = TokenProvider.getToken(context)
        val pkg = context.packageName
        var lang = Locale.getDefault().language
        if (TextUtils.isEmpty(lang)) {
            lang = "cn"
        }
        val currentTime = System.currentTimeMillis()
        val timestamp = "$currentTime"
        val metrics = context.resources.displayMetrics
        urlBuilder.addQueryParameter("w", metrics.widthPixels.toString() + "")
                .addQueryParameter("h", "" + metrics.heightPixels)
                .addQueryParameter("model", Build.MODEL)
                .addQueryParameter("vendor", Build.MANUFACTURER)
                .addQueryParameter("brand", Build.BRAND)
                .addQueryParameter("sdk", Build.VERSION.SDK_INT.toString() + "")
                .addQueryParameter("dpi", "" + displayMetrics.densityDpi)
                .addQueryParameter("pkg", pkg)
                .addQueryParameter("v", appVersion.toString())
                .addQueryParameter("vn", versionName)
                .addQueryParameter("lang", lang)
                .addQueryParameter("os", device)

        // The carrier code is queried only while the cached value is empty, so an empty result is
        // retried on the next request.
        if (TextUtils.isEmpty(operator)) {
            operator = try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                if (telephonyManager != null) telephonyManager.networkOperator else ""
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
        }
        urlBuilder.addQueryParameter("op", operator)
        var country = Locale.getDefault().country
        if (TextUtils.isEmpty(country)) {
            country = "CN"
        }

        urlBuilder.addQueryParameter("locale", country)
        // the network type is only read when READ_PHONE_STATE is granted
        val phoneState = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.takeIf {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    (Class.forName("android.content.Context")
                            .getMethod("checkSelfPermission", String::class.java)
                            .invoke(context, Manifest.permission.READ_PHONE_STATE) as Int) == PackageManager.PERMISSION_GRANTED
                } catch (e: Throwable) {
                    false
                }
            } else context.packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, context.packageName) == PackageManager.PERMISSION_GRANTED
        }
        // dataNetworkType is used from API 24 and networkType before that; without the permission
        // or a TelephonyManager, ntt is 0.
        val ntt = phoneState?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) it.dataNetworkType else it.networkType
        } ?: 0
        urlBuilder.addQueryParameter("ntt", "$ntt")
        urlBuilder.addQueryParameter("ts", timestamp)
        urlBuilder.addQueryParameter("tk", token)
        var vc = ""
        // The hashed string joins token, package, version name, language, timestamp and the
        // constant suffix in that order, so reordering changes vc.
        val vcOrigin = token + pkg + versionName + lang
        val vcOriginWithTimestamp = vcOrigin + timestamp
        val temp = vcOriginWithTimestamp + "YOUR_HTTP_SIGN_KEY"
        try {
            val md5 = MessageDigest.getInstance("MD5")
            md5.update(temp.toByteArray())
            val md5bytes = md5.digest()
            vc = md5bytes.joinToString("") {
                // Each digest byte becomes two lowercase hex digits. OR-ing with 0xFFFFFF00 forces
                // an eight-character string: byte 0x0A gives ffffff0a, and substring(6) keeps 0a,
                // so vc is 32 characters.
                Integer.toHexString(0xFF.and(it.toInt()).or(0xFFFFFF00.toInt())).substring(6)
            }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        urlBuilder.addQueryParameter("vc", vc)
        // The IMEI is read only below API 29 and only until a non-empty hash is cached; on newer
        // devices immd5 stays empty.
        if (TextUtils.isEmpty(immd5) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val imei = BitUtils.readImei(context)
            if (!TextUtils.isEmpty(imei)) {
                immd5 = BitUtils.md5(imei)
            }
        }
        urlBuilder.addQueryParameter("immd5", immd5)
        urlBuilder.addQueryParameter("oaid", oaid)
        urlBuilder.addQueryParameter("anid", BitUtils.getAndroidId(context))
        urlBuilder.addQueryParameter("channel", channel)

        return chain.proceed(originalRequest.newBuilder()
                .url(urlBuilder.build())
                .build())
    }
}
