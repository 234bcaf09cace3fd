package app.pay

/**
 * Suspends on PayRepository.fetchUserInfo and returns its result unchanged.
 */
class PayLoadLambda {
    suspend operator fun invoke(): Any? {
        return PayRepository.fetchUserInfo()
    }

}
