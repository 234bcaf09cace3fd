package vip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.classify.flow.ClickDispatcher
import app.pay.GsonProvider
import app.pay.PayChannelConfigLoader
import app.pay.PayLauncher
import app.pay.Prefs
import app.pay.model.PayChannelConfig
import app.pay.model.PayParams
import app.ui.click.ClickHandler
import com.ixrivia.pay.ui.AliPayActivity
import kotlinx.coroutines.launch

/** The products of the stored channel config ("k_paymentcof"), or null when there are none. */
fun storedProducts(): List<PayParams>? = runCatching {
    GsonProvider.get().fromJson(Prefs.prefsLazy.value.getString("k_paymentcof", null), PayChannelConfig::class.java)?.skuList
}.getOrNull()

/** State of the VIP purchase screen: its products and the results of its pay attempts. */
class PayViewModel : ViewModel() {
    val payResult = MutableLiveData<Int>()
    val products = MutableLiveData<List<PayParams>>()

    /** The pay button's handler (ClickDispatcher's else branch) pays for the chosen product. */
    fun pay(activity: AliPayActivity, item: PayParams?) = ClickDispatcher(activity, 4).onClick(activity.binding.payBtn)

    /** Opens the subscription manager (the else branch of ClickHandler). */
    fun startManage(activity: AliPayActivity) = ClickHandler(0, activity).onClick(activity.binding.vipManagerBtn)

    /** After a pay result the user (VIP state) is read again; there is no order query endpoint. */
    fun queryOrder(code: Int) {
        viewModelScope.launch { PayLauncher.fetchUserInfo() }
    }

    fun loadData() {
        viewModelScope.launch { PayLauncher.fetchUserInfo() }
    }

    fun queryProducts() {
        viewModelScope.launch { loadProducts() }
    }

    fun reset() {
        products.value = emptyList()
    }

    /** Refreshes the channel config, then offers its products; "def" stands for none loaded. */
    suspend fun loadProducts() {
        PayChannelConfigLoader().load()
        val list = storedProducts()
        products.value = if (list.isNullOrEmpty()) listOf(PayParams(skuId = "def")) else list
    }
}
