/*
 * Suspends until PayLauncher.fetchUserInfo completes and discards its result.
 */
package app.pay

class PayInitLambda {
    suspend fun invoke() {
        PayLauncher.fetchUserInfo()
    }
}
