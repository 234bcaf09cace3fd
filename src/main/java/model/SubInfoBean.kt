package model

/**
 * The user's subscription: expireTime in epoch ms, price in cents, payType 0 WeChat / 1 Alipay,
 * status 1 while it is active (and can be cancelled).
 */
class SubInfoBean(
    val expireTime: Long = 0L,
    val price: Long = 0L,
    val payType: Int = 0,
    val status: Int = 0,
)
