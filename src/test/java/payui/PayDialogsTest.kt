/*
 * Checks the two pay dialogs on a FragmentActivity. For TipDialog it covers the text, which
 * buttons each mode shows, and that each button and the close view dismiss it. For LoadingDialog
 * it covers ignoring back and dismissing itself after thirty seconds of main-looper time.
 */
package payui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.pay.LoadingDialog
import app.pay.TipDialog
import com.tools.pay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PayDialogsTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun TipDialog.view(id: Int) = findViewById<TextView>(id)

    @Test
    fun tipDialogShowsTextAndItsButtonsDismissIt() {
        val single = TipDialog(activity)
        single.setContentText("line 1\nline 2")
        // Single-button mode hides the left and right buttons and puts the label on the single
        // one.
        single.showSingleButton("OK")
        single.show()
        assertEquals("line 1\nline 2", single.view(R.id.tv_content).text.toString())
        assertEquals(View.GONE, single.view(R.id.tv_dialog_btn_left).visibility)
        assertEquals(View.GONE, single.view(R.id.tv_dialog_btn_right).visibility)
        assertEquals("OK", single.view(R.id.tv_dialog_btn_one).text.toString())
        single.view(R.id.tv_dialog_btn_one).performClick()
        assertFalse(single.isShowing)

        var clicked = false
        val pair = TipDialog(activity)
        // Right-button mode hides the single button; its click runs the action and then dismisses
        // the dialog.
        pair.showRightButton("Go") { clicked = true }
        pair.show()
        assertEquals(View.GONE, pair.view(R.id.tv_dialog_btn_one).visibility)
        pair.view(R.id.tv_dialog_btn_right).performClick()
        assertTrue(clicked)
        assertFalse(pair.isShowing)

        // A dialog with no mode set still dismisses from the left button and from the close view.
        for (id in listOf(R.id.tv_dialog_btn_left, R.id.close)) {
            val dialog = TipDialog(activity)
            dialog.show()
            dialog.findViewById<View>(id).performClick()
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun loadingDialogIsNotCancellableAndGoesAfterThirtySeconds() {
        val dialog = LoadingDialog(activity)
        dialog.show()
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        // Advancing 29 s keeps it shown, and one more second reaches 30 s, when it is gone.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS)
        assertTrue(dialog.isShowing)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(dialog.isShowing)
    }
}
