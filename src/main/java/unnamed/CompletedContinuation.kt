/*
 * Holds the immutable state of a completed continuation: its result, optional cancellation
 * callbacks and an optional cancel cause. The file-level suppressions allow use of internal
 * kotlinx.coroutines types. invokeHandlers passes a cause to whichever callbacks are present,
 * through the given continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE")

package unnamed

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CancelHandler

/**
 * 已完成的continuation的不可变状态
 *
 * @property result 结果
 * @property cancelHandler 取消处理程序
 * @property onCancellation 单参数处理函数，continuation被取消时调用
 * @property idempotentResume 幂等恢复的标识
 * @property cancelCause 取消原因
 */
data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    /**
     * Derived only from cancelCause, which defaults to null, so a new instance is not cancelled.
     */
    val cancelled: Boolean get() = cancelCause != null

    // 调用时进行取消的处理程序
    fun invokeHandlers(cont: CancellableContinuationImpl<*>, cause: Throwable) {
        // The cancel handler runs before onCancellation, and a null one is skipped.
        cancelHandler?.also { cont.callCancelHandler(it, cause) }
        onCancellation?.also { cont.callOnCancellation(it, cause) }
    }
}
