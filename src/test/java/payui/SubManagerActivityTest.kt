/*
 * Checks the subscription management screen against the pay test environment. Each test seeds a
 * subscription or none, then opens the screen through open(), which waits for the loaded state.
 * The tests then assert the title, the price and whether unsubscribing is offered. Unsubscribing
 * ends in a tip dialog whose single button dismisses it.
 */
package payui

import android.view.View
import app.pay.TipDialog
import app.pay.LoadingDialog
import app.state.SubscriptionState
import com.ixrivia.pay.ui.SubManagerActivity
import com.tools.pay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import netpay.payTestEnv

@RunWith(RobolectricTestRunner::class)
class SubManagerActivityTest {
    @Before
    fun setUp() {
        // Runs before every test so each screen opens against the same pay setup.
        payTestEnv()
    }

    private fun open(): SubManagerActivity {
        val activity = Robolectric.buildActivity(SubManagerActivity::class.java).setup().get()
        // The test takes an enabled submit button as the sign that the subscription state has
        // loaded; before that, the assertions below would read unfilled views.
        waitUntil("state") { activity.binding.submitButton.isEnabled }
        // Once loading is over, the latest dialog, which is the loading one, must be hidden.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        return activity
    }

    @Test
    fun showsTheSubscriptionAndUnsubscribes() {
        subscribe("vip_year")
        val activity = open()
        assertEquals("年度会员", activity.binding.title.text.toString())
        // The expiry date is checked only for a leading "20", a four-digit year in the 2000s, not
        // for an exact day.
        assertTrue(activity.binding.expireDate.text.startsWith("20"))
        // For the yearly product, the price is the vip_sub_price string formatted with "98".
        assertEquals(activity.getString(com.ixrivia.pay.R.string.vip_sub_price, "98"), activity.binding.price.text.toString())
        assertEquals(View.VISIBLE, activity.binding.unsubscribeView.visibility)

        activity.binding.unsubscribeView.performClick()
        // The unsubscribe result arrives later, so the test waits for a TipDialog before reading
        // its content.
        waitUntil("result") { ShadowDialog.getLatestDialog() is TipDialog }
        val result = ShadowDialog.getLatestDialog() as TipDialog
        assertEquals(activity.getString(R.string.pay_sdk_cancel_sub_fail),
            result.findViewById<android.widget.TextView>(R.id.tv_content).text.toString())
        result.findViewById<View>(R.id.tv_dialog_btn_one).performClick()
        assertFalse(result.isShowing)
    }

    @Test
    fun activeAutoRenewHidesUnsubscribe() {
        subscribe("vip_month")
        val activity = open()
        assertEquals("连续包月会员", activity.binding.title.text.toString())
        assertEquals(View.GONE, activity.binding.unsubscribeView.visibility)
        // a state that is not loaded yet shows the loading dialog
        activity.viewModel.state.value = SubscriptionState(false)
        assertTrue((ShadowDialog.getLatestDialog() as LoadingDialog).isShowing)
        activity.setLoading(false) // the SDK keeps one loading dialog; the next test's screen opens its own
    }

    @Test
    fun aNewUserSeesNoSubscriptionStatus() {
        val activity = open()
        assertEquals("", activity.binding.status.text.toString())
    }
}
