/*
 * Advances the shared download queue in DownloadHelper: each finished or failed wallpaper triggers
 * processQueue so the next queued item can start. The wallpaper is read through wallPaperRef when
 * each event fires, so whatever bean the reference holds at that moment is logged and removed.
 * Only errors remove the id from downloadingTasks here; completion leaves the entry in place.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadListenerAdapter
import unnamed.DownloadTask
import unnamed.StringDecoder

/**
 * Description: 壁纸下载监听器
 * 
 * 职责：监听壁纸下载进度、失败和完成事件
 * 1. 失败时从下载中列表移除
 * 2. 触发下一个下载任务
 * 
 */
class WallpaperDownloadListener(
    private val wallPaperRef: Ref.ObjectRef<WallPaperBean>
) : DownloadListenerAdapter() {

    override fun onComplete(task: DownloadTask?) {
        Tag.printLog(StringDecoder.decode("") + wallPaperRef.element.wallpaperName, sPrint = StringDecoder.decode(""))
        DownloadHelper.processQueue()
    }

    override fun onRetry(task: DownloadTask?, soFar: Int, total: Int) {
    }

    override fun onConnected(task: DownloadTask?, soFar: Int, total: Int) {
        Tag.printLog(StringDecoder.decode(""), sPrint = StringDecoder.decode(""))
    }

    override fun onPaused(task: DownloadTask?) {
    }

    override fun onProgress(task: DownloadTask?, soFar: Int, total: Int) {
        Tag.printLog("${StringDecoder.decode("")}$soFar/$total ${wallPaperRef.element.wallpaperName}", sPrint = StringDecoder.decode(""))
    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        Tag.printLog(StringDecoder.decode("") + wallPaperRef.element.wallpaperName + StringDecoder.decode(""), sPrint = StringDecoder.decode(""))
        // The id is removed before processQueue runs, so the next pass already sees the failed
        // download gone from downloadingTasks.
        DownloadHelper.downloadingTasks().remove(wallPaperRef.element.id)
        DownloadHelper.processQueue()
    }
}
