/*
 * Reads a Boolean preference by key, defaulting to defaultValue or false.
 */
package app.pay

internal class BoolPrefReader(private val store: Prefs, private val defaultValue: Boolean?) : (String) -> Boolean {
    override fun invoke(k: String) = store.prefs.getBoolean(k, defaultValue ?: false)
}
