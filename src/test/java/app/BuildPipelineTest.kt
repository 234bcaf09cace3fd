/*
 * Checks under Robolectric that a string resource fetched by a literal numeric id formats its two
 * arguments, and that DimensionUtils.dpToPx matches 10 dp times density, rounded.
 */
package app

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.ui.DimensionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildPipelineTest {

    @Test
    fun pinnedStringResolvesByItsNumberAndAppCodeRuns() {
        val context: Context = RuntimeEnvironment.getApplication()
        val text = context.getString(2131886165, "privacy", "agreement")
        assertTrue(text, text.startsWith("privacy") && text.contains("agreement"))
        val density = context.resources.displayMetrics.density
        // At density 1.5, for example, the expected value is (15 + 0.5).toInt() = 15.
        assertEquals((10f * density + 0.5f).toInt(), DimensionUtils.dpToPx(context, 10f))
    }
}
