/*
 * Declares a pair of calls that take and give back the lock, with no arguments or results.
 */
package unnamed

/** A lock that can be taken and given back, as [LockHolder] implements it. */
interface LockContract {
    fun lock()
    fun unlock()
}
