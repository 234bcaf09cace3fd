package app.download

import android.content.Context
import java.util.UUID

/**
 * The install's token: made once, kept in the app's preferences. It is the "tk" parameter of the
 * requests and part of their signatures.
 */
object TokenProvider {

    @JvmStatic
    fun getToken(context: Context): String {
        val prefs = context.getSharedPreferences("app_token", Context.MODE_PRIVATE)
        prefs.getString("tk", null)?.let { return it }
        val token = UUID.randomUUID().toString().replace("-", "")
        prefs.edit().putString("tk", token).apply()
        return token
    }
}
