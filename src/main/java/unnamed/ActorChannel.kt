package unnamed

import kotlin.coroutines.CoroutineContext

class ActorChannel<E>(
        parentContext: CoroutineContext,
        channel: Channel<E>
) : AbstractChannel<E>(parentContext, channel, true, true), ChannelScope<E> {
    override val isActive: Boolean
        get() = super.isActive

    override fun onCompleted(value: CompletionValue) {
        channel.close()
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        if (!channel.close(cause) && !handled) {
            handleCoroutineException(context, cause)
        }
    }
}
