/*
 * Runs a channel as a job: every send-side call and every close is forwarded to the delegate,
 * while cancellation is applied to both the delegate and this job. Closing through closeChannel
 * also starts the job, and onStart closes the delegate. The object returns itself as its channel,
 * so callers send through the same instance whose lifetime is tracked as a job.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * 以协程形式运行的通道：所有发送相关的操作都委托给 [delegate]。
 */
public open class DelegatedChannel<E>(
    context: CoroutineContext, val delegate: SendPort<E>, active: Boolean
) : JobBase<Unit>(context, false, active), Channel2<E>, SendPort<E> {

    init {
        // Attaches this job to the job found in the context, if there is one, as its parent.
        initParentJob(context[JobKey])
    }

    override val isActive: Boolean
        get() = super.isActive

    @Deprecated(
        level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x"
    )
    /**
     * This hidden binary-compatibility overload turns a null cause into a fresh
     * JobCancellationException and returns true whatever the prior state was.
     */
    final override fun cancel(cause: Throwable?): Boolean {
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
        return true
    }

    /**
     * 关闭委托通道，然后启动协程（若尚未启动）。
     */
    override fun closeChannel(cause: Throwable?): Boolean {
        val isClosed = delegate.closeChannel(cause)
        start()
        return isClosed
    }

    override fun onStart(n: Unit) {
        delegate.closeChannel()
    }

    /**
     * Both cancel overloads end here, and the delegate is cancelled with the converted exception
     * before this job is cancelled with that same exception.
     */
    override fun cancelInternal(cause: Throwable) {
        val exception = cause.toCancellationException()
        delegate.cancel(exception)
        cancelImpl(exception)
    }

    final override fun cancel(cause: CancellationException?) {
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    // 协程本身即作为通道对外暴露
    @Suppress("LeakingThis")
    override val channel: CancelHelper<E>
        get() = this

    @Suppress("DEPRECATION_ERROR")
    @Deprecated(
        message = "Deprecated in the favour of 'trySend' method", level = DeprecationLevel.ERROR, replaceWith = ReplaceWith("trySend(element).isSuccess")
    )
    public override fun offer(element: E): Boolean =
        delegate.offer(element)

    override val onSend: SelectClause<E, CancelHelper<E>>
        get() = delegate.onSend

    /**
     * Like the other send-side members around it, this adds nothing of its own and returns exactly
     * what the delegate returns.
     */
    override fun trySendNow(element: E): Any =
        delegate.trySendNow(element)

    public override fun openSubscription(): ReceiveChannel<E> = delegate.openSubscription()

    public override suspend fun sendSuspend(element: E): Unit = delegate.sendSuspend(element)

    @ExperimentalCoroutinesApi
    public override fun invokeOnClose(handler: (Throwable?) -> Unit) =
        delegate.invokeOnClose(handler)

    public override val isClosedForSend: Boolean
        get() = delegate.isClosedForSend

    /**
     * 用取消原因关闭委托通道；若通道未接受该原因且异常尚未被处理，则交给协程异常处理。
     */
    override fun handleUndelivered(cause: Throwable, isNotDelivered: Boolean) {
        if (!delegate.closeChannel(cause) && !isNotDelivered) handleCoroutineException(
            context, cause
        )
    }
}
