/*
 * Exposes the coroutine suspension marker through a getter, and declares a private suspend stub
 * whose body only throws NotImplementedError.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

public inline fun getCOROUTINE_SUSPENDED(): Any = COROUTINE_SUSPENDED

@SinceKotlin("1.3")
private suspend inline fun <T> suspendIntrinsic(crossinline block: (Continuation<T>) -> Any?): T =
    throw NotImplementedError("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic")
