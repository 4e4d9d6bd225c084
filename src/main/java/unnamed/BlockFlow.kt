package unnamed

import kotlinx.coroutines.flow.AbstractFlow

/**
 * 收集时执行给定代码块的Flow
 */
class BlockFlow<T>(private val block: suspend Emitter<T>.() -> Unit) : AbstractFlow<T>() {

    override suspend fun collectSafely(collector: Emitter<T>) {
        collector.block()
    }

}
