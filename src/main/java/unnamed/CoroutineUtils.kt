/*
 * Exposes the internal coroutine-creation probe as a static, Java-callable method, and the
 * file-level suppression permits referencing that internal function.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.Continuation

object CoroutineUtils {

    /**
     * 把 [continuation] 交给 [DebugProbes.wrap] 处理并返回其结果。
     */
    @JvmStatic
    fun <T> interceptContinuation(
        continuation: Continuation<T>
    ): Continuation<T> = probeCoroutineCreated(continuation)
}
