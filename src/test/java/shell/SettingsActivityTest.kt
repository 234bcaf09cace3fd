/*
 * Starts SettingsActivity under Robolectric and lays out its settings list so its rows can be
 * clicked: row 0 toggles NoticeApi's notification state, row 1 leads to an alert dialog, and row 2
 * launches AboutActivity.
 */
package shell

import android.os.Looper
import android.widget.TextView
import app.pay.NoticeApi
import com.telvotor.identify.R
import com.telvotor.identify.main.AboutActivity
import com.telvotor.identify.main.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Test
    fun switchStoresTheNotificationStateAndTheLinksOpenFeedbackAndAbout() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.ai_settings), activity.findViewById<TextView>(R.id.title_bar_title).text)
        val list = activity.binding.rvSettings
        list.measure(0, 0)
        // A RecyclerView binds view holders only during layout; without these two calls
        // findViewHolderForAdapterPosition gives null and the !! in row throws.
        list.layout(0, 0, 720, 1280)
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

        // Expects the state to start enabled, so two clicks switch it off and back on.
        assertTrue(NoticeApi.isNotificationEnabled())
        row(0).performClick()
        assertFalse(NoticeApi.isNotificationEnabled())
        row(0).performClick()
        assertTrue(NoticeApi.isNotificationEnabled())

        row(1).performClick()
        // Runs work the click posted to the main thread before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)

        row(2).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
