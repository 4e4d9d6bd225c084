/*
 * A cold Flow: every collect runs the stored block again, with the collector as its receiver.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.AbstractFlow

/**
 * 收集时执行给定代码块的Flow
 */
class BlockFlow<T>(private val block: suspend FlowCollector<T>.() -> Unit) : AbstractFlow<T>() {

    override suspend fun collectSafely(collector: FlowCollector<T>) {
        collector.block()
    }

}
