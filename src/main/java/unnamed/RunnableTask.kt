/*
 * Delayed task that runs a Runnable and then calls the dispatcher's afterTask, even if the
 * Runnable throws; its string form shows the block's class name, hex address, scheduled time and
 * dispatcher.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package unnamed

import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress
import kotlinx.coroutines.scheduling.TaskContext
import kotlin.jvm.JvmField

internal class RunnableTask(
    @JvmField val block: Runnable,
    nanoTime: Long,
    queue: TaskContext
) : DelayedTask(nanoTime, queue) {
    override fun run() {
        try {
            block.run()
        } finally {
            dispatcher.afterTask()
        }
    }

    override fun toString() = "Task[${block.classSimpleName}@${block.hexAddress}, $scheduledTime, $dispatcher]"
}
