/*
 * Stores a Boolean preference by key, committing it asynchronously through apply.
 */
package app.pay

internal class BoolPrefWriter(private val store: Prefs) : (String, Boolean) -> Unit {
    override fun invoke(k: String, booleanValue: Boolean) {
        store.prefs.edit().putBoolean(k, booleanValue).apply()
    }
}
