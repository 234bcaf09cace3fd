/*
 * Publishes a not-ready state at once, then fetches the subscription and refreshes the channel
 * config. It then publishes a ready state that pairs the matching stored product's name with the
 * subscription's price, expiry and status.
 */
package vip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.SubPrice
import app.billing.SubProduct
import app.pay.PayChannelConfigLoader
import app.pay.PayManager
import app.state.SubscriptionState
import kotlinx.coroutines.launch

/** Loads the subscription manager's state: the subscribed product and its price, next date and status. */
class SubManagerViewModel : ViewModel() {
    val state = MutableLiveData<SubscriptionState>()

    fun load() {
        state.value = SubscriptionState(false)
        viewModelScope.launch {
            val info = PayManager.querySubscribeInfo()
            PayChannelConfigLoader().load()
            val product = storedProducts()?.firstOrNull { it.price == info?.price && it.payType == info.payType }
            val price = info?.let { SubPrice(it.price, it.expireTime, it.status) }
            // A null subscription gives a pair of two nulls; a subscription with no matching
            // product keeps a SubProduct whose name is null.
            state.value = SubscriptionState(true, Pair(info?.let { SubProduct(product?.name) }, price))
        }
    }
}
