package app.pay

/**
 * Suspends on PayLauncher.fetchUserInfo and returns its result unchanged.
 */
class PayLoadLambda {
    suspend operator fun invoke(): Any? {
        return PayLauncher.fetchUserInfo()
    }

}
