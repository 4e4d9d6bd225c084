/*
 * A counter exposed as a StateFlow, built on a SharedFlow that replays one value and drops the
 * oldest buffered item instead of suspending, so emits never wait; reads and updates lock the flow
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE")

package unnamed

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl

/**
 * 计数用的SharedFlow
 */
class CounterStateFlow(initialValue: Int) : SharedFlowImpl<Int>(
    1,
    Int.MAX_VALUE,
    BufferOverflow.DROP_OLDEST
), StateFlow<Int> {

    init {
        // Seeds the replay slot so value has something to return before any addDelta.
        tryEmit(initialValue)
    }

    override val value: Int get() = synchronized(this) { lastReplayedLocked }

    /**
     * Reads and emits under one lock so concurrent increments are not lost: from 5, addDelta(3)
     * emits 8; addDelta(0) re-emits 5, since equal values are not skipped.
     */
    fun addDelta(delta: Int): Boolean = synchronized(this) {
        tryEmit(lastReplayedLocked + delta)
    }
}
