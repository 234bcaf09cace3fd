package app.billing

/** Price in cents, next charge time in epoch ms and subscription status (1 = active). */
class SubPrice(private val price: Long?, private val nextTime: Long?, private val status: Int?) {
    fun price(): Long? = price
    fun nextTime(): Long? = nextTime
    fun status(): Int? = status
}
