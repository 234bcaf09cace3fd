/*
 * Persists SDK flags and a push token in a private SharedPreferences file, exposing each entry as
 * a delegated property. Reads go straight to the preferences. The boolean entries write through
 * the single editor created when the object initialises.
 */
package app.pay

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object Prefs {
    val prefsLazy = lazy {
        PayManager.context.getSharedPreferences("pay_sdk", Context.MODE_PRIVATE)
    }
    val prefs by prefsLazy
    /**
     * Building this editor opens the preferences file when Prefs is first touched, so
     * PayManager.context must already be set. prefsLazy must stay declared above this line.
     */
    val editor: SharedPreferences.Editor = prefs.edit()


    /**
     * All three read as false until written.
     */
    var hasRegister by createPref("k_hasregis")
    var isExchangeVip by createPref("k_isexchvp")
    var isVip by createPref("k_isvpi")

    /**
     * Unlike the boolean entries, each write opens a fresh editor. An unset token reads as an
     * empty string.
     */
    var pushDeviceToken by PrefDelegate("k_pualdtk", { k ->
        prefs.getString(k, "")
    }, { k, v ->
        prefs.edit().putString(k, v).apply()
    })

    fun createPref(key: String?) = PrefDelegate(
        key,
        decode = { k -> prefs.getBoolean(k, false) },
        encode = { k, v -> editor.putBoolean(k, v).apply() }
    )

    var notificationSwitch by PrefDelegate(
        "k_notienble",
        { k -> prefs.getBoolean(k, true) },
        { k, v -> editor.putBoolean(k, v).apply() }
    )

    class PrefDelegate<V>(
        private val key: String?,
        private val decode: (String) -> V,
        private val encode: (String, V) -> Unit
    ) : ReadWriteProperty<Any, V> {
        // A null key falls back to the property's own name.
        override fun getValue(thisRef: Any, property: KProperty<*>): V =
            decode(key ?: property.name)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: V) {
            encode(key ?: property.name, value)
        }
    }
}
