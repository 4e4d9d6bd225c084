package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl

/**
 * 计数用的SharedFlow
 */
class CounterStateFlow(initialValue: Int) : SharedFlowImpl<Int>(
    1,
    Int.MAX_VALUE,
    BufferOverflow.DROP_OLDEST
), ValueHolder<Int> {

    init {
        tryEmit(initialValue)
    }

    override val value: Int get() = synchronized(this) { lastReplayedLocked }

    fun addDelta(delta: Int): Boolean = synchronized(this) {
        tryEmit(lastReplayedLocked + delta)
    }
}
