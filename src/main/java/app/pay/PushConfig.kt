/*
 * Bundles push credentials with an optional handler for incoming messages.
 */
package app.pay

data class PushConfig(
    val appKey: String,
    val messageSecret: String,
    val pushMessageHandler: PushMessageHandler?
)
