/*
 * Wraps a throwable with a one-way handled flag stored as a volatile int, so threads can race to
 * claim handling through an atomic field updater.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.classSimpleName
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.jvm.JvmField

open class HandledException(
    @JvmField
    val cause: Throwable,
    handled: Boolean = false
){
    @Volatile
    private var _handled: Int
    val isHandled:Boolean
        get() = _handled != 0
    companion object {
        @JvmStatic
        private val handledUpdater =
            AtomicIntegerFieldUpdater.newUpdater(HandledException::class.java, "_handled")
    }
    init {
        this._handled = if (handled) 1 else 0
    }

    /**
     * Atomically changes the flag from 0 to 1, so only the first caller gets true; later calls, or
     * any call on an instance created as handled, get false.
     */
    fun makeHandled():Boolean=handledUpdater.compareAndSet(this,0,1)
    override fun toString(): String = "$classSimpleName[${cause}]"
}
