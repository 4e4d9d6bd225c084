/*
 * Internal helpers for running flow code without dispatching. One wraps any flow as a ChannelFlow.
 * Another runs a suspend block under a new context's thread-local state and restores that state
 * afterwards. A third chooses whether a collector needs wrapping to emit in a given context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.NopCollector
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.flow.internal.StackFrameContinuation
import kotlinx.coroutines.flow.internal.UndispatchedContextCollector
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext

/**
 * A flow that is already a ChannelFlow is returned as is; any other flow is wrapped in
 * ChannelFlowOperatorImpl.
 */
internal fun <T> asChannelFlow(flow: Flow<T>): ChannelFlow<T> =
    flow as? ChannelFlow<T> ?: ChannelFlowOperatorImpl(flow)

/**
 * The block starts on the caller's thread, with no dispatch; the StackFrameContinuation carries
 * newContext and resumes the caller's continuation.
 */
internal suspend fun <T, V> withContextUndispatched(
    newContext: CoroutineContext,
    newValue: V,
    oldValue: Any = threadContextElements(newContext),
    block: suspend (V) -> T
): T =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        // Run the block with the thread-local state of the new context installed
        val oldState = updateThreadContext(newContext, oldValue)
        // The finally block restores the previous thread-local state on the first return, even if
        // the block throws or suspends.
        try {
            block.startCoroutineUninterceptedOrReturn(newValue, StackFrameContinuation(uCont, newContext))
        } finally {
            restoreThreadContext(newContext, oldState)
        }
    }

/**
 * SendingCollector and NopCollector are returned unwrapped; any other collector is wrapped to emit
 * within context.
 */
private fun <T> FlowCollector<T>.undispatchedCollector(context: CoroutineContext): FlowCollector<T> =
    if (this is SendingCollector<*> || this is NopCollector<*>)
        this
    else
        UndispatchedContextCollector(this, context)
