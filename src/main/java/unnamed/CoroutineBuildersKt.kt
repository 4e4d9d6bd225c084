@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.SafeContinuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.NotImplementedError
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.internal.InlineOnly

@InlineOnly
@SinceKotlin("1.3")
public inline fun <T> createContinuation(
    context: CoroutineContext,
    crossinline onResume: (Result<T>) -> Unit
): Continuation<T> = object : Continuation<T> {
    override val context: CoroutineContext
        get() = context

    override fun resumeWith(result: Result<T>) = onResume(result)
}

/**
 * Resumes the execution corresponding to this coroutine with the given [value].
 */
@InlineOnly
@SinceKotlin("1.3")
public inline fun <T> Continuation<T>.resume(value: T): Unit =
    resumeWith(Result.success(value))
@SinceKotlin("1.3")
@InlineOnly
public inline val coroutineContext: CoroutineContext get() { throw NotImplementedError("Implemented as intrinsic") }
@SinceKotlin("1.3")
public fun <T> (suspend () -> T).startCoroutine(
    completion: Continuation<T>
) {
    createCoroutineUnintercepted(completion).intercepted().resume(Unit)
}
/**
 * Suspends coroutine execution and invokes a block.
 */
@InlineOnly
@SinceKotlin("1.3")
public suspend inline fun <T> suspendCoroutine(noinline block: (Continuation<T>) -> Unit): T =
    suspendCoroutineUninterceptedOrReturn { c: Continuation<T> ->
        val safe = SafeContinuation(c.intercepted())
        block(safe)
        safe.getOrThrow()
    }
/**
 * Creates a coroutine with receiver type [R] and result type [T].
 * This function creates a new, fresh instance of suspendable computation every time it is invoked.
 * The [completion] continuation is invoked when coroutine completes with result or exception.
 */
@SinceKotlin("1.3")
public fun <R, T> (suspend R.() -> T).createCoroutine(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> =
    SafeContinuation(createCoroutineUnintercepted(receiver, completion).intercepted(), COROUTINE_SUSPENDED)
/**
 * Starts a coroutine with receiver [R] and result type [T] through its intercepted continuation.
 */
@SinceKotlin("1.3")
public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    createCoroutineUnintercepted(receiver, completion).intercepted().resume(Unit)
}
@InlineOnly
@SinceKotlin("1.3")
public inline fun <T> Continuation<T>.resumeWithException(exception: Throwable): Unit =
    resumeWith(Result.failure(exception))
@SinceKotlin("1.3")
public fun <T> (suspend () -> T).createCoroutine(
    completion: Continuation<T>
): Continuation<Unit> =
    SafeContinuation(createCoroutineUnintercepted(completion).intercepted(), COROUTINE_SUSPENDED)
