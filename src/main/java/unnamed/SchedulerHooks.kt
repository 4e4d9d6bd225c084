/*
 * Indirection for time, parking and task lifecycle. Each helper calls the installed hooks object
 * when hooks is non-null. Otherwise it falls back to the JVM default (System clock, LockSupport)
 * or does nothing. Assigning hooks redirects every helper at once.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

internal var hooks: SchedulerHook? = null

private inline fun currentTimeMillis(): Long {
    return hooks?.currentTimeMillis() ?: System.currentTimeMillis()
}

private inline fun parkNanos(blocker: Object, nanos: Long) {
    hooks?.parkNanos(blocker, nanos) ?: LockSupport.parkNanos(blocker, nanos)
}

private inline fun onTaskStart() {
    hooks?.onTaskStart()
}

private inline fun onTaskEnd() {
    hooks?.onTaskEnd()
}

private inline fun nanoTime(): Long {
    return hooks?.nanoTime() ?: System.nanoTime()
}

private inline fun unpark(thread: Thread) {
    hooks?.unpark(thread) ?: LockSupport.unpark(thread)
}

private inline fun onThreadPark() {
    hooks?.onThreadPark()
}

private inline fun onIdle() {
    hooks?.onIdle()
}

private inline fun wrapTask(block: Runnable): Runnable {
    // Without hooks, the block runs unwrapped.
    return hooks?.wrapTask(block) ?: block
}
