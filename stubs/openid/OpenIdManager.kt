// Stand-in for the Meizu OpenID (OAID) SDK's manager, which is not served here: it asks the package
// manager for the SDK's content provider, keeps the OAID cache entry and reads the provider's answer.
package openid

import android.content.Context
import android.database.Cursor

class OpenIdManager {
    class Cache(val appName: String) {
        var value: String? = null
        var expireTime: Long = 0L
    }

    class Result(val value: String?, val expireTime: Long, val code: Int)

    var cache: Cache? = Cache("oaid")
    private var supported: Boolean? = null

    fun isSupported(context: Context, force: Boolean): Boolean {
        if (force || supported == null) {
            supported = context.packageManager.resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null
        }
        return supported!!
    }

    fun refreshSupport(context: Context) {
        supported = null
    }

    companion object {
        private val instance = OpenIdManager()

        @JvmStatic
        fun getInstance(): OpenIdManager = instance

        // The first row's "value", "code" and "expired" columns
        @JvmStatic
        fun parseCursor(cursor: Cursor): Result {
            if (!cursor.moveToFirst()) return Result(null, 0L, 0)
            return Result(
                cursor.getString(cursor.getColumnIndexOrThrow("value")),
                cursor.getLong(cursor.getColumnIndexOrThrow("expired")),
                cursor.getInt(cursor.getColumnIndexOrThrow("code")),
            )
        }
    }
}
