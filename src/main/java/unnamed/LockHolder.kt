/*
 * Forwards lock and unlock to the supplied Lock, which is a new ReentrantLock by default, so
 * callers must pair the two calls.
 */
package unnamed

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockHolder(
    val lock: Lock = ReentrantLock()
) : LockContract {
    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }
}
