/*
 * Wraps a context and a continuation as an AbstractCoroutine whose isHandled returns false for
 * every throwable.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class ScopeCoroutine<in T>(
    context: CoroutineContext,
    continuation: Continuation<T>
) : AbstractCoroutine<T>(context, continuation) {

    override fun isHandled(e: Throwable): Boolean {
        return false
    }
}
