/*
 * Holds stateless top-level helpers: null-checks that return a sequence length or an iterator, a
 * view-model creation shim, a one-entry provider list for the main coroutine dispatcher, and
 * tables turning integer codes into state and stage names. The file annotations let it use
 * internal Kotlin and coroutine types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras
import java.util.Arrays
import java.util.ServiceConfigurationError
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.android.AndroidDispatcherFactory
import kotlinx.coroutines.internal.MainDispatcherFactory

// Checks both arguments against null under the given parameter names and returns the sequence's length.
fun codePointCount(
    sequence: CharSequence?,
    sequenceName: String?,
    transform: Function1<*, *>?,
    transformName: String?
): Int {
    // Each check throws on null, so the non-null assertion below never fails.
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(transform, transformName)
    return sequence!!.length
}

// Checks both arguments against null under the given parameter names and returns the iterable's iterator.
fun <T> hashSet(
    iterable: Iterable<T>?,
    iterableName: String?,
    transform: Function1<*, *>?,
    transformName: String?
): Iterator<T> {
    Intrinsics.checkNotNullParameter(iterable, iterableName)
    Intrinsics.checkNotNullParameter(transform, transformName)
    return iterable!!.iterator()
}

fun <T : ViewModel> createViewModel(
    factory: ViewModelProvider.Factory,
    modelClass: Class<T>,
    extras: CreationExtras
): T = factory.create(modelClass)


/**
 * Builds a one-element iterator holding an AndroidDispatcherFactory; any throwable is rethrown as
 * ServiceConfigurationError with its message and cause.
 */
fun loadProviders(): Iterator<MainDispatcherFactory> {
    try {
        return Arrays.asList<MainDispatcherFactory>(AndroidDispatcherFactory()).iterator()
    } catch (e: Throwable) {
        throw ServiceConfigurationError(e.message, e);
    }
}





/**
 * Codes 1..8 map in order, e.g. 4 gives OPENED; any other code throws NullPointerException.
 */
fun stateName(state: Int): String = when (state) {
    1 -> "INITIALIZED"
    2 -> "PENDING_OPEN"
    3 -> "OPENING"
    4 -> "OPENED"
    5 -> "CLOSING"
    6 -> "REOPENING"
    7 -> "RELEASING"
    8 -> "RELEASED"
    else -> throw NullPointerException()
}

/**
 * Uses the same table, but codes outside 1..8 give the text null.
 */
fun stateNameOrNull(i: Int): String = when (i) {
    1 -> "INITIALIZED"
    2 -> "PENDING_OPEN"
    3 -> "OPENING"
    4 -> "OPENED"
    5 -> "CLOSING"
    6 -> "REOPENING"
    7 -> "RELEASING"
    8 -> "RELEASED"
    else -> "null"
}

/**
 * Codes 1..6 map in order, e.g. 5 gives ENCODE; other codes give the text null.
 */
fun stageName(stage: Int): String =
    when (stage) {
        1 -> "INITIALIZE"
        2 -> "RESOURCE_CACHE"
        3 -> "DATA_CACHE"
        4 -> "SOURCE"
        5 -> "ENCODE"
        6 -> "FINISHED"
        else -> "null"
    }
