/*
 * Tests LoadingDialog on a set-up FragmentActivity, advancing the main looper's clock to check the
 * dialog's timed self-dismiss.
 */
package classify

import android.view.animation.Animation
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.ui.LoadingDialog
import com.telvotor.identify.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoadingDialogTest {

    private fun dialog() = LoadingDialog(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())

    @Test
    fun spinsWhileShownAndDismissesItselfThirtySecondsAfterShow() {
        val dialog = dialog()
        dialog.show()
        // At 29 s the dialog is still shown, with an infinitely repeating spinner and no dim. One
        // more second reaches 30 s, and the dialog closes and clears the spinner's animation.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS)
        val spinner = dialog.findViewById<ImageView>(R.id.loading_pre)
        assertEquals(Animation.INFINITE, spinner.animation.repeatCount)
        assertEquals(0f, dialog.window!!.attributes.dimAmount)
        assertTrue(dialog.isShowing)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(dialog.isShowing)
        assertNull(spinner.animation)
    }

    @Test
    fun dismissBeforeTheDelayCancelsTheSelfDismiss() {
        val dialog = dialog()
        dialog.show()
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS)
        // Dismissing at 20 s and showing again must restart the delay. The second 20 s ends 40 s
        // after the first show but only 20 s after the second show, so the dialog stays shown.
        dialog.dismiss()
        dialog.show()
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS)
        assertTrue(dialog.isShowing)
    }
}
