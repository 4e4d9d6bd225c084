/*
 * Runs a channel inside a coroutine job that also serves as an actor scope, so cancelling the job
 * cancels the channel and a failure of the job goes to the context's exception handler. The parent
 * job is attached here rather than by the library constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "OPT_IN_USAGE_ERROR")

package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelCoroutine as LibraryChannelCoroutine
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.handleCoroutineException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

open class ChannelCoroutine<E> (
    context: CoroutineContext,
    _channel: Channel<E>,
    active: Boolean
) : LibraryChannelCoroutine<E>(context, _channel, initParentJob = false, active = active), ActorScope<E> {

    init {
        // The superclass is built with initParentJob = false, so the job from the context is
        // linked as parent only here, once construction has finished.
        initParentJob(context.get(Job.Key))
    }

    override fun onCancelling(cause: Throwable?) {
        // a null cause cancels the channel without an exception
        val ex = cause?.let { it as? CancellationException ?: kotlinx.coroutines.CancellationException("$classSimpleName was cancelled" , it) }
        _channel.cancel(ex)
    }

    override fun handleJobException(finalException: Throwable): Boolean {
        handleCoroutineException(context, finalException)
        // Returning true tells the job machinery that the exception was handled.
        return true
    }
}
