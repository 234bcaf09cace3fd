package app.billing

/** The subscribed product as the subscription manager shows it. */
class SubProduct(private val title: String?) {
    fun title(): String? = title
}
