package app.pay

import com.tools.pay.R
import com.tools.pay.ui.SubInfoActivity
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Queries the subscription and fills the expiry, price and payment-type views. Each view falls
 * back to the no-info string when its value is missing or, for expiry and price, not positive.
 * Cancel is enabled only when status is 1.
 */
suspend fun SubInfoActivity.updateSubInfo() {
    val info = PayManager.querySubscribeInfo()
    mBinding.tvExpireTime.text = info?.expireTime
        ?.takeIf { it > 0 }
        ?.let { timestamp ->
            try {
                // format accepts the Long as epoch milliseconds. If formatting fails, the view
                // shows an empty string rather than the fallback.
                SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
                    .format(timestamp)
            } catch (e: Exception) {
                ""
            }
        } ?: getString(R.string.pay_sdk_no_sub_info)

    mBinding.tvPrice.text = info?.price
        ?.takeIf { it > 0 }
        ?.let { (it.toFloat() / 100.0f).toString() + "元" } ?: getString(R.string.pay_sdk_no_sub_info)

    mBinding.tvPayType.text = info?.payType?.let {
        PayManager.getPayTypeName(it)
    } ?: getString(R.string.pay_sdk_no_sub_info)


    mBinding.cancelSub.isEnabled = info?.status == 1
}
