package unnamed

import kotlin.jvm.JvmField

internal class RunnableTask(
    @JvmField val block: Runnable,
    nanoTime: Long,
    queue: TaskQueue
) : nc5(nanoTime, queue) {
    override fun run() {
        try {
            block.run()
        } finally {
            dispatcher.afterTask()
        }
    }

    override fun toString() = "Task[${block.classSimpleName()}@${block.hexAddress()}, $scheduledTime, $dispatcher]"
}
