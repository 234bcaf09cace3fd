/*
 * Routes a click to one of five actions chosen by kind, casting the stored target to the type that
 * action expects, so kind and target must be paired to match or the cast throws
 * ClassCastException. Kinds 0 and 1 request PermissionChecker's permission set only when it is
 * missing, kind 2 dismisses a dialog, kind 3 reports an event and launches the animal feature, and
 * any other kind starts a purchase for the activity's selected product.
 */
package app.classify.flow

import android.app.Dialog
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.analytics.EventScope
import app.core.PermissionCallback
import app.pay.PayLog
import app.pay.PayManager
import app.pay.PayResultHandler
import app.pay.result.PayStatusHandler
import app.pay.PayGlobals
import app.permission.PermissionChecker
import app.request.PermissionRequester
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import com.telvotor.identify.main.module.classify.PictureTakeFragment
import com.telvotor.identify.main.ui.MainMenuFragment
import com.ixrivia.pay.R
import com.ixrivia.pay.ui.AliPayActivity
import kotlinx.coroutines.launch

class ClickDispatcher(
    private val target: View.OnCreateContextMenuListener,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> with(target as PictureRangingFragment) {
                val context = this.context ?: return
                // When the permissions are already granted there is nothing to request, so the
                // click is ignored.
                if (PermissionChecker.hasPermissions(context)) return
                PermissionRequester(this)
                    .permissions(PermissionChecker.permissions.toList())
                    .request(PermissionCallback(1, this, context))
            }

            1 -> with(target as PictureTakeFragment) {
                val context = this.context ?: return
                if (PermissionChecker.hasPermissions(context)) return
                PermissionRequester(this)
                    .permissions(PermissionChecker.permissions.toList())
                    .request(PermissionCallback(2, this, context))
            }

            2 -> with(target as Dialog) {
                dismiss()
            }

            3 -> with(target as MainMenuFragment) {
                EventScope.report(
                    "click",
                    "classify_enter",
                    "animal"
                )
                PayGlobals.launchFeature(
                    requireContext(),
                    "animal_classify",
                    MainMenuFragment.AnimalClassifyCallback(this)
                )
            }

            else -> with(target as AliPayActivity) {
                val item = subProductItem
                // With no product selected, the click is reported as unknown after a toast, and no
                // payment starts.
                if (item == null) {
                    Toast.makeText(this, R.string.not_find_product, Toast.LENGTH_SHORT).show()
                    PayGlobals.eventReporter?.invoke("pay_btn_click", "from_$source", "unknown", 2)
                    return
                }
                // A skuId of "def" is handled as a failed product load: the click is reported, the
                // pay view model is reset and products are reloaded in its scope, and the method
                // returns without paying.
                if (TextUtils.equals("def", item.skuId)) {
                    Toast.makeText(this, R.string.load_product_fail, Toast.LENGTH_SHORT).show()
                    PayGlobals.eventReporter?.invoke("pay_btn_click", "from_$source", "def_product", 2)
                    getPayViewModel().reset()
                    val viewModel = getPayViewModel()
                    viewModel.viewModelScope.launch {
                        viewModel.loadProducts()
                    }
                    return
                }
                if (PayManager.payConfig.logEnabled) {
                    Log.e("PaySdk", "支付商品信息：$subProductItem")
                }
                PayGlobals.eventReporter?.invoke("pay_btn_click", "from_$source", "p_" + item.skuId, 2)
                // The button stays disabled for 2000 ms after a tap, so repeated taps in that
                // window are not delivered and cannot start a second payment.
                binding.payBtn.run {
                    isEnabled = false
                    postDelayed({ this.isEnabled = true }, 2000L)
                }
                val resultHandler = PayStatusHandler(this)
                val statusHandler = PayStatusHandler(this)
                PayLog.log("pay $item")
                // The payment runs in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed.
                lifecycleScope.launch {
                    PayResultHandler(this@with, item, statusHandler, resultHandler).run()
                }
            }
        }
    }
}
