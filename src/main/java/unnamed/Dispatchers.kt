/*
 * Gives static accessors for the coroutine library's built-in dispatchers: Default and IO map to
 * the shared schedulers, and Unconfined maps to the unconfined dispatcher. Main is looked up
 * through the main-dispatcher loader on each read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.Unconfined
import kotlinx.coroutines.scheduling.DefaultIoScheduler
import kotlinx.coroutines.DefaultExecutor
import kotlinx.coroutines.scheduling.DefaultScheduler
import kotlinx.coroutines.internal.MainDispatcherLoader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlin.jvm.JvmStatic

object Dispatchers {

    @JvmStatic
    fun getDefault(): CoroutineDispatcher = DefaultScheduler

    @JvmStatic
    fun getUnconfined(): CoroutineDispatcher = Unconfined

    @JvmStatic
    fun getIO(): CoroutineDispatcher = DefaultIoScheduler

    @JvmStatic
    val Main: MainCoroutineDispatcher get() = MainDispatcherLoader.dispatcher

    /**
     * Shuts down DefaultExecutor first and DefaultScheduler second, in that order.
     */
    @DelicateCoroutinesApi
    fun shutdown() {
        DefaultExecutor.shutdown()
        DefaultScheduler.shutdown()
    }

}
