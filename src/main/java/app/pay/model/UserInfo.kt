package app.pay.model

/**
 * The signed-in device user and its VIP state, as the pay server's user/info call returns it.
 * Not a data class: copyOf must give an unequal instance so that a StateFlow emits it again.
 */
class UserInfo(
    val userId: String = "",
    val fallbackId: String = "",
    val isVip: Boolean = false,
    val isWholeLifeVip: Boolean = false,
    val expireDate: String = "",
    private val exchangeVip: Boolean = false,
) {
    fun isExchangeVip(): Boolean = exchangeVip

    companion object {
        fun copyOf(u: UserInfo) =
            UserInfo(u.userId, u.fallbackId, u.isVip, u.isWholeLifeVip, u.expireDate, u.exchangeVip)
    }
}
