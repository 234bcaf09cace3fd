package payui

import android.view.View
import app.pay.TipDialog
import app.pay.LoadingDialog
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
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SubManagerActivityTest {
    @Before
    fun setUp() {
        StandInServer.start()
        StandInServer.reset()
    }

    private fun open(): SubManagerActivity {
        val activity = Robolectric.buildActivity(SubManagerActivity::class.java).setup().get()
        assertTrue((ShadowDialog.getLatestDialog() as LoadingDialog).isShowing)
        waitUntil("state") { activity.binding.submitButton.isEnabled }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        return activity
    }

    @Test
    fun showsTheSubscriptionAndUnsubscribes() {
        subscribe("vip_year")
        val activity = open()
        assertTrue(activity.binding.expireDate.text.startsWith("20"))
        assertEquals(activity.getString(com.ixrivia.pay.R.string.vip_sub_price, "98"), activity.binding.price.text.toString())
        assertEquals(View.VISIBLE, activity.binding.unsubscribeView.visibility)

        activity.binding.unsubscribeView.performClick()
        waitUntil("result") { ShadowDialog.getLatestDialog() is TipDialog }
        val result = ShadowDialog.getLatestDialog() as TipDialog
        assertEquals(activity.getString(R.string.pay_sdk_cancel_sub_fail),
            result.findViewById<android.widget.TextView>(R.id.tv_content).text.toString())
        result.findViewById<View>(R.id.tv_dialog_btn_one).performClick()
        assertTrue((ShadowDialog.getLatestDialog() as LoadingDialog).isShowing)
    }

    @Test
    fun activeAutoRenewHidesUnsubscribe() {
        subscribe("vip_month")
        val activity = open()
        assertEquals(View.GONE, activity.binding.unsubscribeView.visibility)
    }
}
