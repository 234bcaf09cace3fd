/*
 * Converts dp to whole pixels, rounding to the nearest pixel, with display density read once and
 * cached.
 */
package app.ui

import android.content.Context

object DimensionUtils {

    private var density: Float = 0.0f

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        if (dp <= 0.0f) {
            return 0
        }
        if (density == 0.0f) {
            density = context.resources.displayMetrics.density
        }
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (dp * density + 0.5f).toInt()
    }
}
