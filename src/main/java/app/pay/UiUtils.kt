/*
 * Converts dp values to pixels and serialises maps into JSON request bodies.
 */
package app.pay

import android.content.res.Resources
import android.util.TypedValue
import com.google.gson.Gson
import java.math.RoundingMode
import java.text.DecimalFormat
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

private val decimalFormat = DecimalFormat("#.##").apply { roundingMode = RoundingMode.DOWN }

/**
 * Uses the system display metrics, so at density 2.0 an input of 8 gives 16f.
 */
fun dpToPx(i: Int): Float =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        i.toFloat(),
        Resources.getSystem().displayMetrics
    )

fun Map<*, *>.toJsonBody(): RequestBody {
    // Each entry becomes a JSON field, so mapOf("name" to "a") yields {"name":"a"}.
    val json = Gson().toJson(this)
    return json.toRequestBody("application/json; charset=utf-8".toMediaType())
}
