package app.analytics

/**
 * The parameters of one event: a key and value, plus extra info and indexed extra values.
 */
class EventParams(val key: String, val value: String) {
    private val extras = LinkedHashMap<String, String>()

    fun setExInfo(key: String, value: String): EventParams {
        extras[key] = value
        return this
    }

    fun setExValue(index: Int, value: String): EventParams {
        extras["ex_value_$index"] = value
        return this
    }

    fun toMap(): Map<String, String> = linkedMapOf(key to value) + extras
}
