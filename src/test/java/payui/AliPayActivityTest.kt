/*
 * Drives AliPayActivity the way the pay gate opens it, against StandInServer with the Alipay
 * status preset. The tests cover the banner, terms and first product; an unpaid order ending in
 * the failure dialog; a paid one finishing the screen; and a missing or placeholder product that
 * does not pay. finished records the success and failed flags the launcher's callback reports, so
 * each test can check how the screen ended.
 */
package payui

import android.text.style.ClickableSpan
import android.text.Spanned
import org.robolectric.RuntimeEnvironment
import app.pay.PayManager
import app.pay.TipDialog
import app.pay.model.PayParams
import com.alipay.sdk.app.PayTask
import com.ixrivia.pay.R
import com.ixrivia.pay.ui.AliPayActivity
import com.ixrivia.pay.ui.SubManagerActivity
import com.telvotor.identify.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.PayRoutes
import netpay.payTestEnv

@RunWith(RobolectricTestRunner::class)
class AliPayActivityTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Stays null until the launcher callback runs, then holds success to failed.
     */
    private var finished: Pair<Boolean, Boolean>? = null

    @Before
    fun setUp() {
        payTestEnv()
        PayTask.setResultStatus("6001")
    }

    /** Opens the screen as the pay gate does and waits for its products. */
    private fun open(): AliPayActivity {
        // start only starts an intent; the test takes that intent and builds the activity from it.
        AliPayActivity.Launcher.start(app, "test") { success, failed -> finished = success to failed }
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(AliPayActivity::class.java, intent).setup().get()
        // Products load over the network, so the screen is ready only once a first product is set.
        waitUntil("products") { activity.subProductItem != null }
        return activity
    }

    private fun choose(activity: AliPayActivity, sku: String) {
        // Filters the loaded list down to the given sku before paying.
        val products = activity.getPayViewModel().products
        products.value = products.value!!.filter { it.skuId == sku }
    }

    @Test
    fun screenShowsBannerTermsAndTheFirstProduct() {
        val activity = open()
        val banner = activity.binding.bannerView
        // The banner has four pages, each with an indicator, and the first indicator is selected.
        assertEquals(4, banner.binding.viewPager.adapter!!.count)
        assertEquals(4, banner.binding.indicatorLayout.childCount)
        assertTrue(banner.binding.indicatorLayout.getChildAt(0).isSelected)
        assertEquals("vip_month", activity.subProductItem!!.skuId)
        assertTrue(activity.binding.payBtn.isEnabled)
        val desc = activity.binding.paySubDesc.text as Spanned
        // The terms text must contain the price and two clickable spans; on failure the assert
        // message is the full text.
        assertTrue(desc.toString(), desc.contains("￥18/"))
        assertEquals(2, desc.getSpans(0, desc.length, ClickableSpan::class.java).size)
        assertTrue(activity.binding.descText00.text.contains(activity.getString(R.string.vip_plant_classify)))

        // The manager button opens SubManagerActivity, and close ends the screen with neither
        // success nor failure.
        activity.binding.vipManagerBtn.performClick()
        assertEquals(SubManagerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.binding.closeBtn.performClick()
        assertEquals(false to false, finished)
    }

    @Test
    fun unpaidAlipayEndsInTheFailureDialog() {
        val activity = open()
        choose(activity, "vip_year")
        activity.binding.payBtn.performClick()
        // The pay button is disabled while the payment runs; one order is placed, and finishing
        // after the failure reports failed only.
        assertFalse(activity.binding.payBtn.isEnabled)
        waitUntil("failure") { activity.payFailed }
        val dialog = ShadowDialog.getLatestDialog() as TipDialog
        assertTrue(dialog.isShowing)
        assertEquals(1, PayRoutes.orders.size)
        activity.finish()
        assertEquals(false to true, finished)
    }

    @Test
    fun paidAlipayFinishesTheScreen() {
        // Set before open, so the payment started below is reported as paid.
        PayTask.setResultStatus("9000")
        val activity = open()
        choose(activity, "vip_year")
        activity.binding.payBtn.performClick()
        waitUntil("success") { activity.isFinishing }
        assertEquals(true to false, finished)
        // The user is reloaded after the screen finishes, so the VIP state is waited for
        // separately.
        waitUntil("VIP") { PayManager.payResultFlow.value?.isVip == true }
    }

    @Test
    fun noProductAndPlaceholderProductDoNotPay() {
        val activity = open()
        // With no product selected the screen shows the not-find toast. A placeholder product with
        // sku def shows the load-fail toast and reloads back to vip_month. No order is placed in
        // either case.
        activity.subProductItem = null
        activity.binding.payBtn.performClick()
        assertEquals(activity.getString(R.string.not_find_product), ShadowToast.getTextOfLatestToast())

        activity.getPayViewModel().products.value = listOf(PayParams(skuId = "def"))
        activity.binding.payBtn.performClick()
        assertEquals(activity.getString(R.string.load_product_fail), ShadowToast.getTextOfLatestToast())
        waitUntil("reload") { activity.subProductItem?.skuId == "vip_month" }
        assertEquals(0, PayRoutes.orders.size)
    }
}
