/*
 * Checks the about screen: the version label and its tap counter, the back button, and the
 * agreement text. Each of the text's two clickable spans opens WebViewActivity with its own URL.
 */
package shell

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.telvotor.identify.R
import com.telvotor.identify.base.ui.WebViewActivity
import com.telvotor.identify.main.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun aboutShowsVersionCountsTapsAndGoesBack() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("V1.0.0", activity.binding.tvVersion.text.toString())
        activity.binding.tvVersion.performClick()
        activity.binding.tvVersion.performClick()
        // Each tap on the version label adds one to versionClicks.
        assertEquals(2, activity.versionClicks)
        activity.findViewById<View>(R.id.title_bar_back).performClick()
        // The title bar's back button finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun privacyPartOpensPrivacyPolicyAndAgreementPartOpensUserAgreement() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val text = activity.binding.tvUserAgreement.text as Spanned
        val privacy = activity.getString(R.string.ai_privacy_policy_uac)
        val agreement = activity.getString(R.string.ai_user_agreement_uac)
        // Sorted by start position so the list follows the order in the text: privacy first, then
        // agreement.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(2, spans.size)
        assertEquals(privacy, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString())
        assertEquals(agreement, text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString())

        val urls = spans.map { span ->
            span.onClick(activity.binding.tvUserAgreement)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component?.className)
            intent.getStringExtra(WebViewActivity.EXTRA_URL)
        }
        assertEquals(listOf(activity.getString(R.string.privacy_policy_url), activity.getString(R.string.user_agreement_url)), urls)
    }
}
