/*
 * Cancellation callback that forwards a cancelled semaphore acquisition to the wait queue by
 * calling cancelAt with its stored permit index.
 */
package unnamed

/**
 * 获取信号量的请求被取消时的回调，把取消转交给等待队列中对应的位置。
 */
class CancelSemaphoreAcquisitionHandler(
    private val semaphore: SemaphoreWaitQueue,
    private val permit: Int
) : CancellationCallback() {
    override fun invoke(cause: Throwable?) {
        semaphore.cancelAt(permit)
    }
    override fun toString(): String = "CancelSemaphoreAcquisitionHandler[$semaphore, $permit]"
}
