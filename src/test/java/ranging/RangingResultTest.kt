/*
 * Checks the result screen's arithmetic and ReferenceHeight's rules. One test navigates straight
 * to the result with fixed angles and a stored user height; the other checks scaling, the allowed
 * range and rounding.
 */
package ranging

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.classify.flow.ActionRangeToResult
import app.classify.flow.ReferenceHeight
import com.telvotor.identify.R
import com.telvotor.identify.main.module.classify.RangeActivity
import com.telvotor.identify.main.module.classify.RangingResultFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RangingResultTest {

    @Test
    fun resultShowsDistanceAndHeightFromTheAnglesAndTheUserHeight() {
        val activity = Robolectric.buildActivity(RangeActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // the phone is held at 120 cm
        activity.getSharedPreferences("identify_config", 0).edit().putInt("user_height", 160).commit()
        // Both 45-degree angles lie 120 tan 45 = 120 cm away at floor level. At 135 degrees the
        // tangent is -1, which puts the top 120 + 120 = 240 cm up. That gives 1.2 for the distance
        // and 2.4 for the height.
        host.navController.navigate(ActionRangeToResult(true, 45f, 45f, 135f))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        val result = host.childFragmentManager.primaryNavigationFragment as RangingResultFragment
        val view = result.requireView()
        assertEquals("1.2 米", view.findViewById<android.widget.TextView>(R.id.result_object_ranging).text.toString())
        assertEquals("2.4 米", view.findViewById<android.widget.TextView>(R.id.result_object_height).text.toString())
    }

    @Test
    fun referenceHeightAcceptsEightyToTwoHundredAndDefaultsToOneSixtyFive() {
        // The scaled height is three quarters of the given one: 80 gives 60, 200 gives 150, and
        // the default 165 gives 123.75.
        assertEquals(60f, ReferenceHeight(80).scaledHeight)
        assertEquals(150f, ReferenceHeight(200).scaledHeight)
        assertEquals(123.75f, ReferenceHeight().scaledHeight)
        // A height just outside 80..200, either 79 or 201, is rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { ReferenceHeight(79) }
        assertThrows(IllegalArgumentException::class.java) { ReferenceHeight(201) }
        assertEquals(3.14, ReferenceHeight.roundToTwoDecimals(3.14159), 0.0)
    }
}
