/*
 * Holds one coroutine event loop per thread in a ThreadLocal. getOrNull never creates a loop, and
 * remove clears only the calling thread's slot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE")

package unnamed

import kotlinx.coroutines.createEventLoop
import kotlinx.coroutines.EventLoop

object ThreadLocalContext {
    private val threadLocal = ThreadLocal<EventLoop>()

    fun getOrNull(): EventLoop? = threadLocal.get()

    fun set(eventLoop: EventLoop) {
        threadLocal.set(eventLoop)
    }

    fun remove() {
        threadLocal.set(null)
    }

    /**
     * Creates and caches a loop the first time it is used on a thread, so later calls on the same
     * thread return that same instance.
     */
    fun get(): EventLoop {
        val local = threadLocal
        var eventLoop: EventLoop? = local.get()
        if (eventLoop == null) {
            eventLoop = createEventLoop()
            local.set(eventLoop)
        }
        return eventLoop
    }
}
