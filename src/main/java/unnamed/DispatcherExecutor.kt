/*
 * Adapts a coroutine dispatcher to java.util.concurrent.Executor, sending each runnable to the
 * dispatcher and reporting the dispatcher's name.
 */
package unnamed

import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * 实现`java.util.concurrent.Executor`接口，用[dispatcher]执行任务，并委托对`toString`的调用
 */
class DispatcherExecutor(
    @JvmField val dispatcher: CoroutineDispatcher
) : Executor {
    override fun execute(block: Runnable) {
        // An empty context is passed because a plain Runnable carries no coroutine context.
        dispatcher.dispatch(EmptyCoroutineContext, block)
    }

    override fun toString(): String = dispatcher.toString()
}
