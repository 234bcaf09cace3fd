package classify

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Turns the main looper until check holds (5 s at most). */
fun waitFor(check: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!check() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
