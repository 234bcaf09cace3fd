/*
 * Tests SubInfoActivity for a user without VIP and for one who bought vip_month through subscribe.
 * It includes cancelling through the confirm dialog and the result dialogs that follow. setUp
 * registers and loads the user through fetchUserInfo before any screen opens. open treats a filled
 * pay-type text as the end of loading, and cancel returns the result dialog that appears after the
 * confirm dialog.
 */
package payui

import android.view.View
import android.widget.TextView
import app.pay.TipDialog
import com.tools.pay.R
import com.tools.pay.ui.SubInfoActivity
import kotlinx.coroutines.runBlocking
import app.pay.PayLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import netpay.payTestEnv

@RunWith(RobolectricTestRunner::class)
class SubInfoActivityTest {
    @Before
    fun setUp() {
        payTestEnv()
        runBlocking { PayLauncher.fetchUserInfo() }
    }

    private fun open(): SubInfoActivity {
        val activity = Robolectric.buildActivity(SubInfoActivity::class.java).setup().get()
        // A non-empty pay-type text marks the end of loading; both tests show it gets filled
        // whether or not there is a subscription.
        waitUntil("sub info") { activity.mBinding.tvPayType.text.isNotEmpty() }
        return activity
    }

    /** Cancels through the screen: the cancel button, then the confirm dialog's right button. */
    private fun cancel(activity: SubInfoActivity): TipDialog {
        activity.mBinding.cancelSub.performClick()
        val confirm = ShadowDialog.getLatestDialog() as TipDialog
        // The text and the resource are compared with line breaks removed from both.
        assertEquals(activity.getString(R.string.pay_sdk_cancel_sub_desc).replace("\n", ""),
            confirm.findViewById<TextView>(R.id.tv_content).text.toString().replace("\n", ""))
        confirm.findViewById<View>(R.id.tv_dialog_btn_right).performClick()
        // The result is a new TipDialog, so the wait skips over the confirm dialog, which is still
        // the latest until the answer arrives.
        waitUntil("result") { ShadowDialog.getLatestDialog().let { it is TipDialog && it !== confirm } }
        return ShadowDialog.getLatestDialog() as TipDialog
    }

    private fun TipDialog.content() = findViewById<TextView>(R.id.tv_content).text.toString()

    @Test
    fun userWithoutVipSeesNoSubscription() {
        val activity = open()
        assertTrue(activity.mBinding.tvId.text.startsWith("ID："))
        assertEquals(View.GONE, activity.mBinding.vipBadge.visibility)
        assertEquals(activity.getString(R.string.pay_sdk_not_vip), activity.mBinding.tvSubDate.text.toString())
        assertEquals(activity.getString(R.string.pay_sdk_no_sub_info), activity.mBinding.tvExpireTime.text.toString())
        assertFalse(activity.mBinding.cancelSub.isEnabled)
        activity.mBinding.back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun vipSubscriberSeesSubscriptionAndCancelsIt() {
        subscribe("vip_month")
        val activity = open()
        assertEquals(View.VISIBLE, activity.mBinding.vipBadge.visibility)
        // The expiry line is the label, two spaces, then a date whose year begins with 20.
        assertTrue(activity.mBinding.tvSubDate.text.startsWith(activity.getString(R.string.pay_sdk_expire_date) + "  20"))
        // The server's vip_month price of 1800 shows as 18.0元.
        assertEquals("18.0元", activity.mBinding.tvPrice.text.toString())
        assertEquals(activity.getString(R.string.pay_sdk_alipay_app), activity.mBinding.tvPayType.text.toString())
        assertTrue(activity.mBinding.cancelSub.isEnabled)

        val done = cancel(activity)
        assertEquals(activity.getString(R.string.pay_sdk_cancel_sub_suc), done.content())
        // Closing the success dialog finishes the screen.
        done.findViewById<View>(R.id.tv_dialog_btn_one).performClick()
        waitUntil("finish") { activity.isFinishing }

        // The server is still working on the cancellation: the second request gets H4041.
        val again = open()
        // After the cancellation the cancel button is disabled, and a second cancel ends in the
        // in-progress message.
        assertFalse(again.mBinding.cancelSub.isEnabled)
        assertEquals(again.getString(R.string.pay_sdk_cancel_sub_doing), cancel(again).content())
    }

    @Test
    fun failedCancelOffersToOpenAlipay() {
        // With no subscription the cancel fails. The failure dialog's right button tries to open
        // Alipay, which is not installed, so a not-installed toast shows and the dialog closes.
        val activity = open()
        val failed = cancel(activity)
        assertEquals(activity.getString(R.string.pay_sdk_cancel_sub_fail), failed.content())
        failed.findViewById<View>(R.id.tv_dialog_btn_right).performClick()
        assertEquals(activity.getString(R.string.pay_sdk_failed_not_install, activity.getString(R.string.pay_sdk_alipay_app)),
            ShadowToast.getTextOfLatestToast())
        assertFalse(failed.isShowing)
    }
}
