/*
 * Lets a thread block until a coroutine finishes: resumeWith stores the outcome and calls
 * notifyAll under the monitor, and awaitResult waits on that monitor, returning or rethrowing once
 * the outcome is set.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Implementation of Continuation that blocks invoking thread.
 */
internal class BlockingContinuation : Continuation<Unit> {

    var result: Result<Unit>? = null
    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Unit>) {
        synchronized(this) {
            this.result = result
            (this as Object).notifyAll()
        }
    }

    @Throws(InterruptedException::class)
    fun awaitResult() {
        synchronized(this) {
            // The loop re-checks result after every wake, so a spurious wakeup never returns
            // early.
            while (true) {
                val r = result
                if (r != null)
                    return r.getOrThrow()
                (this as Object).wait()
            }
        }
    }
}
