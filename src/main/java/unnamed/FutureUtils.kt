package unnamed

import java.util.concurrent.Future
import kotlinx.coroutines.InternalCoroutinesApi

public fun CancellableContinuation<*>.disposeOnCancel(future: Future<*>) {
    invokeOnCancellation(CancelFutureOnCancellation(future))
}

/**
 * Cancels [future] when this job is complete.
 *
 * @suppress **This an internal API and should not be used from general code.**
 */
@InternalCoroutinesApi
public fun JobKey.cancelFutureOnCompletion(future: Future<*>): DisposableHandle = invokeOnCompletion(CancelFutureOnCompletion(future))
