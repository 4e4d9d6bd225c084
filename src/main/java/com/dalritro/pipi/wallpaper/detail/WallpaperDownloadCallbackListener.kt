/*
 * Forwards download events for one wallpaper to an optional DownloadCallback2<WallPaperBean> and
 * logs each stage, tagged with nameRef's element and the wallpaper's name. Completion passes back
 * the bean given at construction, and progress passes soFar and total. nameRef is read on every
 * log call, so a change to its element shows up in later logs.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback2
import unnamed.DownloadListenerAdapter
import unnamed.DownloadTask
import unnamed.StringDecoder

/**
 * Description: 带回调的壁纸下载监听器
 * 
 * 职责：监听壁纸下载进度，并通过回调接口向外部报告进度
 * 与WallpaperDownloadListener的区别：增加了向外部报告状态的能力
 * 
 */
class WallpaperDownloadCallbackListener(
    private val nameRef: Ref.ObjectRef<String>,
    private val bean: WallPaperBean,
    private val callback: DownloadCallback2<WallPaperBean>?
) : DownloadListenerAdapter() {

    override fun onComplete(task: DownloadTask?) {
        Tag.printLog("${nameRef.element}" + StringDecoder.decode("") + bean.wallpaperName, sPrint = StringDecoder.decode(""))
        callback?.onSuccess(bean)
    }

    override fun onRetry(task: DownloadTask?, soFar: Int, total: Int) {
    }

    /**
     * A connection is only logged; the callback is not notified.
     */
    override fun onConnected(task: DownloadTask?, soFar: Int, total: Int) {
        Tag.printLog("${nameRef.element}" + StringDecoder.decode(""), sPrint = StringDecoder.decode(""))
    }

    override fun onPaused(task: DownloadTask?) {
    }

    /**
     * Every progress tick is logged before it is forwarded, so logging runs as often as the
     * downloader reports progress.
     */
    override fun onProgress(task: DownloadTask?, soFar: Int, total: Int) {
        Tag.printLog("${nameRef.element}" + StringDecoder.decode("") + "$soFar/$total" + StringDecoder.decode("") + bean.wallpaperName, sPrint = StringDecoder.decode(""))
        callback?.onProgress(soFar, total)
    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        // The Throwable is neither logged nor passed on; the callback only learns that the
        // download failed.
        Tag.printLog("${nameRef.element}" + StringDecoder.decode("") + bean.wallpaperName + " ", sPrint = StringDecoder.decode(""))
        callback?.onFailure()
    }
}
