package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlin.jvm.JvmStatic

object Dispatchers {

    @JvmStatic
    fun getDefault(): CoroutineDispatcher = DefaultScheduler

    @JvmStatic
    fun getUnconfined(): CoroutineDispatcher = UnconfinedDispatcher

    @JvmStatic
    fun getIO(): CoroutineDispatcher = IoScheduler

    @JvmStatic
    val Main: MainDispatcher get() = MainDispatcherLoader.dispatcher

    @DelicateCoroutinesApi
    fun shutdown() {
        DefaultExecutor.shutdown()
        DefaultScheduler.shutdown()
    }

}
