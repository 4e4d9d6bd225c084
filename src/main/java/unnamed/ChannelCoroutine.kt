package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

open class ChannelCoroutine<E> (
    context: CoroutineContext,
    _channel: Channel<E>,
    active: Boolean
) : AbstractChannel<E>(context, _channel, initParentJob = false, active = active), ChannelScope<E> {

    init {
        initParentJob(context.get(Job.Key))
    }

    override fun cancelChannel(cause: Throwable?) {
        // a null cause cancels the channel without an exception
        val ex = cause?.let { it as? CancellationException ?: ExceptionFactory.create("${DebugNames.describe(this)} was cancelled" , it) }
        receiveChannel().cancel(ex)
    }

    override fun handleException(finalException: Throwable): Boolean {
        ExceptionReporter.report(context, finalException)
        return true
    }
}
