/*
 * Wraps a FileDownloader task and exposes its target file path.
 */
package unnamed

import com.liulishuo.filedownloader.BaseDownloadTask

/** 一次下载任务 (FileDownloader 的任务) */
class DownloadTask(val task: BaseDownloadTask) {
    val path: String get() = task.targetFilePath
}
