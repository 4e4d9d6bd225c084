/*
 * Adapts download-task events to a DownloadCallback2<String>. Progress is forwarded as counts,
 * errors become onFailure, and completion hands back the path given at construction rather than
 * anything read from the task. Retry, connect and pause events are ignored, and a null callback
 * makes every event a no-op.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadCallback2
import unnamed.DownloadListenerAdapter
import unnamed.DownloadTask

/**
 * Description: 字符串结果下载监听器
 * 
 * 职责：监听下载进度，下载完成后通过回调返回构造时传入的字符串
 * 
 */
class StringDownloadCallbackListener(
    private val callback: DownloadCallback2<String>?,
    private val path: String
) : DownloadListenerAdapter() {

    override fun onRetry(task: DownloadTask?, soFar: Int, total: Int) {
    }

    override fun onConnected(task: DownloadTask?, soFar: Int, total: Int) {
    }

    override fun onPaused(task: DownloadTask?) {
    }

    override fun onProgress(task: DownloadTask?, soFar: Int, total: Int) {
        callback?.onProgress(soFar, total)
    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        callback?.onFailure()
    }

    override fun onComplete(task: DownloadTask?) {
        callback?.onSuccess(path)
    }
}
