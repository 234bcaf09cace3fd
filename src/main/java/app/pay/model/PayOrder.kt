package app.pay.model

/**
 * The order the pay server creates for one purchase: the WeChat fields go into a PayReq, aliPayParams
 * is the Alipay order string (or a gateway sign URL for auto-renew).
 */
class PayOrder(
    val appId: String? = null,
    val partnerId: String? = null,
    val prepayId: String? = null,
    val packageValue: String? = null,
    val nonceStr: String? = null,
    val timeStamp: String? = null,
    val sign: String? = null,
    val aliPayParams: String = "",
    val payOrderId: String? = null,
)
