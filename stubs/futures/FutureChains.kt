// Stand-in for CameraX's future helpers (ListenableFuture, Futures.transform): the camera is a
// device that is not served here. A settable future whose listeners run on their executor once it
// completes, and a transform that chains one future into another.
package futures

import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

class SettableFuture<T> {
    private val lock = Object()
    private var done = false
    private var value: T? = null
    private var failure: Throwable? = null
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    fun set(result: T) = complete(result, null)

    fun setException(error: Throwable) = complete(null, error)

    private fun complete(result: T?, error: Throwable?) {
        val pending = synchronized(lock) {
            // A second completion is dropped without any sign, whereas Guava's set and
            // setException return false.
            if (done) return
            value = result
            failure = error
            done = true
            lock.notifyAll()
            ArrayList(listeners).also { listeners.clear() }
        }
        pending.forEach { (listener, executor) -> executor.execute(listener) }
    }

    fun isDone(): Boolean = synchronized(lock) { done }

    fun get(): T = synchronized(lock) {
        while (!done) lock.wait()
        failure?.let { throw ExecutionException(it) }
        @Suppress("UNCHECKED_CAST")
        value as T
    }

    fun addListener(listener: Runnable, executor: Executor) {
        synchronized(lock) {
            if (!done) {
                listeners.add(listener to executor)
                return
            }
        }
        executor.execute(listener)
    }
}

object FutureChains {
    @JvmStatic
    fun <I, O> transform(input: SettableFuture<I>, function: (I) -> O, executor: Executor): SettableFuture<O> {
        val output = SettableFuture<O>()
        input.addListener({
            try {
                output.set(function(input.get()))
            } catch (e: ExecutionException) {
                output.setException(e.cause ?: e)
            } catch (e: Exception) {
                output.setException(e)
            }
        }, executor)
        return output
    }
}
