package app.pay.model

/**
 * The pay channel configuration the server hands out; it carries the products on sale and is kept
 * as JSON in the "k_paymentcof" preference.
 */
class PayChannelConfig(val skuList: List<PayParams>? = null)
