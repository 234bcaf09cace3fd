package vip

import androidx.lifecycle.Observer
import app.pay.model.PayParams
import com.ixrivia.pay.ui.AliPayActivity

/** Chooses the first product offered; the pay button is enabled only while one is chosen. */
class ProductObserver(private val activity: AliPayActivity) : Observer<List<PayParams>> {
    override fun onChanged(value: List<PayParams>) {
        val item = value.firstOrNull()
        activity.subProductItem = item
        activity.binding.payBtn.isEnabled = item != null
        activity.refreshDescText(item)
    }
}
