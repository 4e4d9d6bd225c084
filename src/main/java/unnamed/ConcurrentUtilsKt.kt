/*
 * Provides concurrency helpers: list and identity-set factories, a lock wrapper, and a reflective
 * setter for a scheduled executor's remove-on-cancel policy, whose Method is looked up once and
 * cached as nullable.
 */
package unnamed

import java.lang.reflect.Method
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.locks.ReentrantLock

@Suppress("USELESS_CAST")
internal fun <E> newCopyOnWriteList(): MutableList<E> =
    CopyOnWriteArrayList<E>() as MutableList<E>

/**
 * Returns true only if executor is a ScheduledThreadPoolExecutor, the cached method exists and the
 * invoke call succeeds; any throwable yields false.
 */
internal fun trySetRemoveOnCancelPolicy(executor: Executor): Boolean = try {
    (executor as? ScheduledThreadPoolExecutor)?.run {
        removeOnCancelMethod?.run {
            invoke(executor, true)
            true
        }
    } ?: false
} catch (t: Throwable) {
    false
}

private val removeOnCancelMethod: Method? = try {
    ScheduledThreadPoolExecutor::class.java.getMethod("setRemoveOnCancelPolicy", java.lang.Boolean.TYPE)
} catch (t: Throwable) {
    null
}

@Suppress("RemoveExplicitTypeArguments")
internal fun <E> newIdentitySet(expectedSize: Int): MutableSet<E> =
    Collections.newSetFromMap(IdentityHashMap<E, Boolean>(expectedSize))

internal inline fun <R> ReentrantLock.withLock(action: () -> R): R {
    lock()
    try {
        return action()
    } finally {
        // unlock sits in finally so the lock is released even when action throws.
        unlock()
    }
}

fun noop() {}
