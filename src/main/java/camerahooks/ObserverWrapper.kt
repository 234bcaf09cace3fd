package camerahooks

import androidx.lifecycle.Observer

/**
 * Hands each value the observed LiveData delivers to the wrapped function (kind 0).
 */
class ObserverWrapper(private val kind: Int, private val function: Function1<*, Unit>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (function as (Any?) -> Unit).invoke(value)
    }
}
