/*
 * Ties a channel to a coroutine's lifecycle. Normal completion closes the channel, and
 * cancellation closes it with the cause.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "OPT_IN_USAGE_ERROR")

package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelCoroutine as LibraryChannelCoroutine
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

class ActorChannel<E>(
        parentContext: CoroutineContext,
        channel: Channel<E>
) : LibraryChannelCoroutine<E>(parentContext, channel, true, true), ProducerScope<E> {
    override val isActive: Boolean
        get() = super.isActive

    override fun onCompleted(value: Unit) {
        channel.close()
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // close returns false when the channel is already closed, so an unhandled cause goes to
        // the context's exception handler instead of being dropped.
        if (!channel.close(cause) && !handled) {
            handleCoroutineException(context, cause)
        }
    }
}
