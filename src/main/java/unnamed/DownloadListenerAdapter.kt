/*
 * Turns FileDownloader's listener callbacks into open onXxx hooks that receive a DownloadTask
 * wrapper instead of the library's task. Subclasses override only the hooks they need, since every
 * hook is empty by default. pending and warn are received and dropped. Each callback builds a
 * fresh wrapper, so the wrappers passed for one task are different objects from call to call.
 */
package unnamed

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

/** 把 FileDownloader 的回调转成下载监听器的 onXxx 回调 */
abstract class DownloadListenerAdapter : FileDownloadListener() {

    open fun onConnected(task: DownloadTask?, soFar: Int, total: Int) {}
    open fun onProgress(task: DownloadTask?, soFar: Int, total: Int) {}
    open fun onRetry(task: DownloadTask?, soFar: Int, total: Int) {}
    open fun onPaused(task: DownloadTask?) {}
    open fun onComplete(task: DownloadTask?) {}
    open fun onError(task: DownloadTask?, e: Throwable?) {}

    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

    override fun connected(task: BaseDownloadTask, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) =
        onConnected(DownloadTask(task), soFarBytes, totalBytes)

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) =
        onProgress(DownloadTask(task), soFarBytes, totalBytes)

    override fun retry(task: BaseDownloadTask, ex: Throwable?, retryingTimes: Int, soFarBytes: Int) =
        onRetry(DownloadTask(task), soFarBytes, task.smallFileTotalBytes)

    override fun completed(task: BaseDownloadTask) = onComplete(DownloadTask(task))

    /**
     * The paused hook drops the byte counts and receives only the task.
     */
    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) = onPaused(DownloadTask(task))

    override fun error(task: BaseDownloadTask, e: Throwable?) = onError(DownloadTask(task), e)

    override fun warn(task: BaseDownloadTask) {}
}
