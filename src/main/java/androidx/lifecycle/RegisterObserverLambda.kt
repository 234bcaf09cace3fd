/*
 * Registers the scope as an observer of its own lifecycle when the state is INITIALIZED or beyond;
 * otherwise it cancels the running coroutine's job.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class RegisterObserverLambda(private val scopeImpl: LifecycleCoroutineScopeImpl) : suspend (CoroutineScope) -> Unit {
    public override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        if (scopeImpl.lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
            scopeImpl.lifecycle.addObserver(scopeImpl)
        } else {
            // With no Job in the context, it returns without cancelling anything.
            val job = coroutineScope.coroutineContext[Job] ?: return
            job.cancel(null)
        }
    }
}
