package unnamed

object ThreadLocalContext {
    private val threadLocal = ThreadLocal<EventLoop>()

    fun getOrNull(): EventLoop? = threadLocal.get()

    fun set(eventLoop: EventLoop) {
        threadLocal.set(eventLoop)
    }

    fun remove() {
        threadLocal.set(null)
    }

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
