package app.store

import android.content.Context
import android.os.Build
import app.util.BitUtils
import app.util.OaidCallback

/** The device identifiers the report requests carry (the same ones the pay requests compute). */
class ConfigStore(private val context: Context) {
    private var oaid = ""

    init {
        BitUtils.requestOaid(context, object : OaidCallback {
            override fun onGetOaid(oaid: String) {
                this@ConfigStore.oaid = oaid
            }
        })
    }

    /** MD5 of the IMEI, read only below Android 10; "" otherwise. */
    fun imMd5(): String? =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) imNewMd5() else ""

    fun anid(): String? = BitUtils.getAndroidId(context)

    /** MD5 of the IMEI where it can be read, "" where it cannot. */
    fun imNewMd5(): String? = BitUtils.readImei(context).takeUnless { it.isNullOrEmpty() }?.let(BitUtils::md5) ?: ""

    fun oaid(): String? = oaid

    /** Implemented by the app's component, which hands out the one ConfigStore. */
    interface ConfigHolder {
        fun configStore(): ConfigStore
    }
}
