package app.pay.model

/**
 * A product the user can buy. payType: 0 WeChat, 1 Alipay; productType 2 is a subscription and
 * renewType 1 an auto-renewing one; price is in cents; period is the length of one term in months;
 * name is the title the screens show.
 * skuId "def" marks the placeholder shown when the product list failed to load.
 */
class PayParams(
    val skuId: String = "",
    val payType: Int = 1,
    val productType: Int = 0,
    val renewType: Int = 0,
    val price: Long = 0L,
    val period: Int = 0,
    val name: String? = null,
) {
    override fun toString(): String =
        "PayParams(skuId=$skuId, payType=$payType, productType=$productType, renewType=$renewType, price=$price, period=$period, name=$name)"
}
