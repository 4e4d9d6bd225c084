/*
 * Downloads wallpaper files with FileDownloader to the local path that WallPaperModuleHelper gives
 * for each bean. Prefetch requests go through a queue that runs one download at a time, guarded by
 * the running flag and the downloading id set. Direct requests skip the queue and report through a
 * callback. Saving to the gallery is handed to WallPaperSaver. init must run first, because
 * processQueue needs the stored application context.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback2
import unnamed.StringDecoder
import unnamed.WallPaperSaver

/**
 * 壁纸文件下载: 详情页预下载队列 (一次一个), 设置前下载, 按地址下载, 保存到相册.
 */
object DownloadHelper {

    private var appContext: Context? = null

    /** 预下载队列 */
    private val queue = ArrayDeque<WallPaperBean>()

    /** 已开始 (下载中或已下完) 的壁纸 id, 失败时移除 */
    private val downloading = HashSet<Int>()

    /**
     * True while a queued download is in flight; download() starts processQueue only when it is
     * false.
     */
    private var running = false

    fun init(context: Context) {
        appContext = context.applicationContext
        FileDownloader.setup(context)
    }

    /**
     * Returns the live set, so changes made by callers affect the duplicate check in download().
     */
    fun downloadingTasks(): MutableSet<Int> = downloading

    /**
     * Picks the first non-empty of downloadUrl, videoUrl and wallpaperImg: an empty downloadUrl
     * with a set videoUrl gives videoUrl, and three empty values give null.
     */
    fun wallpaperUrl(bean: WallPaperBean): String? = listOf(bean.downloadUrl, bean.videoUrl, bean.wallpaperImg)
        .firstOrNull { !it.isNullOrEmpty() }

    /** 详情页滑到某张壁纸时预下载 */
    fun download(wallpaper: WallPaperBean) {
        if (wallpaper.id in downloading || queue.any { it.id == wallpaper.id }) return
        queue.addLast(wallpaper)
        if (!running) processQueue()
    }

    /** 开始队列里的下一个下载 */
    fun processQueue() {
        val context = appContext
        // The entry is removed before the context check, so without init it is not downloaded and
        // the run ends.
        val next = queue.removeFirstOrNull()
        if (context == null || next == null) {
            running = false
            return
        }
        val path = WallPaperModuleHelper.wallpaperLocalPath(context, next)
        val url = wallpaperUrl(next)
        downloading.add(next.id)
        // Files already on disk or without a URL are skipped by moving straight to the next entry;
        // their ids stay in downloading, so later requests for them return early.
        if (File(path).exists() || url == null) {
            processQueue()
            return
        }
        running = true
        val ref = Ref.ObjectRef<WallPaperBean>().apply { element = next }
        FileDownloader.getImpl().create(url).setPath(path).setListener(WallpaperDownloadListener(ref)).start()
    }

    /** 下载壁纸文件到本地路径, 已有文件时直接成功 */
    fun download(context: Context, bean: WallPaperBean, callback: DownloadCallback2<WallPaperBean>) {
        val path = WallPaperModuleHelper.wallpaperLocalPath(context, bean)
        // An existing file succeeds at once, before any URL is needed; only a missing file with no
        // URL fails.
        if (File(path).exists()) {
            callback.onSuccess(bean)
            return
        }
        val url = wallpaperUrl(bean) ?: return callback.onFailure()
        val nameRef = Ref.ObjectRef<String>().apply { element = bean.wallpaperName }
        FileDownloader.getImpl().create(url).setPath(path)
            .setListener(WallpaperDownloadCallbackListener(nameRef, bean, callback)).start()
    }

    fun download(url: String?, path: String, callback: DownloadCallback2<String>) {
        if (url.isNullOrEmpty()) return callback.onFailure()
        FileDownloader.getImpl().create(url).setPath(path)
            .setListener(StringDownloadCallbackListener(callback, path)).start()
    }

    /** 保存到相册: type 0 视频, 1 图片 */
    fun downloadWallpaper(activity: Activity, bean: WallPaperBean, onSaved: () -> Unit, type: Int) {
        val callback = object : WallPaperSaver.SaveCallback {
            override fun onComplete() {
                activity.runOnUiThread { onSaved() }
            }

            override fun onError() {
                activity.runOnUiThread { ToastUtils.showShort(StringDecoder.decode("")) }
            }

            override fun onProgress(current: Int, total: Int) {}
        }
        // Any type other than 0 takes the image path.
        if (type == 0) {
            WallPaperSaver.saveWallpaper(activity, bean, callback)
        } else {
            WallPaperSaver.downloadWallpaper(activity, bean, callback)
        }
    }

    fun clearCache() {
        queue.clear()
        downloading.clear()
        running = false
        // Files already on disk are untouched, so the exists checks still treat them as
        // downloaded.
        FileDownloader.getImpl().clearAllTaskData()
    }
}
