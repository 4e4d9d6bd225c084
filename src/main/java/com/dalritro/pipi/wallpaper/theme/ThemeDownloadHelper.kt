/*
 * Downloads the image files for a theme, copies each one into the device's shared images
 * collection through MediaStore, and reports a status code to the caller. startDownload creates
 * tasks only for files missing from the cache and runs them as one parallel queue. The listener
 * counts completions down in pendingCount, and at zero it starts the copy phase. The copy phase
 * submits one IO-pool job per item; each job inserts a MediaStore row and streams the cached file
 * into it. A shared AtomicInteger sends the final callback on the main thread once every job has
 * reported back.
 */
package com.dalritro.pipi.wallpaper.theme

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.atomic.AtomicInteger
import unnamed.Consumer2
import unnamed.DownloadInfo
import unnamed.LoadingHelper
import unnamed.StringDecoder

/**
 * Holds the items to fetch and the callback that receives the final status code; startDownload is
 * the entry point, and the companion builds the item lists.
 */
class ThemeDownloadHelper(
    var downloadItems: ArrayList<DownloadInfo>,
    var callback: Consumer2<Int>
) {

    /**
     * Number of queued downloads not yet completed; startDownload sets it before the queue starts,
     * and the listener decrements it.
     */
    var pendingCount: Int = 0

    /**
     * Returns the Uri of a new row in the external images collection, or null when there is no
     * application context or the insert fails. On Q and later a relative Pictures location is
     * stored. On older versions an absolute path under external storage that ends with the file
     * name is stored instead.
     */
    private fun insertImageUri(urlToImage: String): Uri? {
        val context = MainApplication.getApp()?.applicationContext
        val contentValues = ContentValues().apply {
            put(StringDecoder.decode(""), urlToImage)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val relativeLocation = Environment.DIRECTORY_PICTURES
                put(StringDecoder.decode(""), relativeLocation)
            } else {
                val relativeLocation = Environment.getExternalStorageDirectory()
                    .toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + urlToImage
                put(StringDecoder.decode(""), relativeLocation)
            }
        }
        val uri =
            context?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        return uri
    }

    // Copies every downloaded file into the shared Pictures collection and reports 200 once all copies are done.
    private fun copyAllToMediaStore() {
        // Atomic because each copy callback runs on an IO pool thread.
        val done = AtomicInteger()
        downloadItems.forEach {
            val inStream = FileInputStream(it.targetFilePath)
            copyStreamAsync(inStream, it.fileName, object : Consumer2<Int> {
                override fun call(t: Int) {
                    // Every callback counts toward completion whatever its code t. With three
                    // items, the third call dismisses the loading indicator and reports 200.
                    val success = done.incrementAndGet()
                    Tag.instance.fallbackTag("${StringDecoder.decode("")}$success${StringDecoder.decode("")}${downloadItems.size}")
                    if (success >= downloadItems.size) {
                        // Runs on an IO thread, so UI work and the caller's callback are posted to
                        // the main thread.
                        runOnMainThread {
                            LoadingHelper.dismiss()
                            callback.call(200)
                        }
                    }
                }
            })
        }
    }

    /**
     * One listener serves the whole queue; only completed and error do any work.
     */
    private fun createDownloadListener(): FileDownloadListener {
        return object : FileDownloadListener() {
            override fun completed(task: BaseDownloadTask?) {
                Tag.instance.fallbackTag("${StringDecoder.decode("")}${task?.url}")
                // With two tasks, the first completion leaves 1 and the second leaves 0, which
                // starts the copy phase once.
                pendingCount--
                if (pendingCount == 0) {
                    Tag.instance.fallbackTag(StringDecoder.decode(""))
                    copyAllToMediaStore()
                }
            }

            override fun pending(task: BaseDownloadTask?, soFar: Int, total: Int) {}

            override fun progress(task: BaseDownloadTask?, soFar: Int, total: Int) {}

            override fun paused(task: BaseDownloadTask?, soFar: Int, total: Int) {}

            /**
             * Hides the loading indicator that startDownload showed.
             */
            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                LoadingHelper.dismiss()
            }

            override fun warn(task: BaseDownloadTask?) {}
        }
    }

    /**
     * Reads the application context first, then runs the copy on the IO pool so it stays off the
     * calling thread.
     */
    private fun copyStreamAsync(inputStream: InputStream, fileName: String, callback: Consumer2<Int>) {
        val context = MainApplication.getApp()?.applicationContext
        ThreadUtils.getIoPool().submit {
            writeStreamToUri(context, inputStream, fileName, callback, this)
        }
    }

    /**
     * Files already present at targetFilePath get no task and are reused from the cache, so the
     * result may be shorter than the input or empty.
     */
    private fun buildDownloadTasks(downloadInfos: ArrayList<DownloadInfo>): ArrayList<BaseDownloadTask> {
        val tasks = ArrayList<BaseDownloadTask>()
        downloadInfos.forEach {
            val file = File(it.targetFilePath)
            if (!file.exists()) {
                tasks.add(
                    FileDownloader.getImpl()
                        .create(it.downloadUrl)
                        .setPath(it.targetFilePath)
                )
            }
        }
        return tasks
    }

    fun startDownload() {
        val tasks = buildDownloadTasks(downloadItems)

        Tag.instance.fallbackTag("${StringDecoder.decode("")}${tasks.size}")

        // When every file is already cached, the download step is skipped and copying starts at
        // once.
        if (tasks.size <= 0) {
            copyAllToMediaStore()
            return
        }

        LoadingHelper.show(StringDecoder.decode(""))

        // Must be set before start() so that the completed callbacks count down from the right
        // total.
        pendingCount = tasks.size

        val queueSet = FileDownloadQueueSet(createDownloadListener())
        queueSet.run {
            // Progress callbacks are turned off because the listener ignores them. Each task is
            // retried once, and downloadTogether runs the tasks in parallel.
            disableCallbackProgressTimes()
            setAutoRetryTimes(1)
            downloadTogether(tasks)
            start()
        }
    }

    companion object PetDetailNavigator {

        /**
         * Adds one item per widget cover and one per wallpaper, under a per-theme folder in the
         * external cache directory. A missing cover URL becomes an empty string. The display name
         * is the theme id, an underscore, the item name and a suffix.
         */
        fun buildDownloadItemsFromTheme(context: Context, theme: ThemeBean): ArrayList<DownloadInfo> {
            val downloadItems = arrayListOf<DownloadInfo>()
            theme.widgets?.forEach {
                val fileSeparator = File.separator
                downloadItems.add(
                    DownloadInfo(
                        downloadUrl = it.coverUrl ?: "",
                        targetFilePath = "${context.externalCacheDir?.absolutePath}${fileSeparator}${StringDecoder.decode("")}${fileSeparator}${StringDecoder.decode("")}${theme.id}${fileSeparator}${it.name}${StringDecoder.decode("")}",
                        fileName = "${theme.id}_${it.name}${StringDecoder.decode("")}"
                    )
                )
            }
            theme.wps?.forEach {
                val fileSeparator = File.separator
                downloadItems.add(
                    DownloadInfo(
                        downloadUrl = it.wpUrl,
                        targetFilePath = "${context.externalCacheDir?.absolutePath}${fileSeparator}${StringDecoder.decode("")}${fileSeparator}${StringDecoder.decode("")}${theme.id}${fileSeparator}${it.wpId}${StringDecoder.decode("")}",
                        fileName = "${theme.id}_${it.wpId}${StringDecoder.decode("")}"
                    )
                )
            }
            return downloadItems
        }

        /**
         * Uses the same path and name layout as buildDownloadItemsFromTheme, keyed by each app's
         * label; a missing URL becomes an empty string.
         */
        fun buildDownloadItemsFromApps(context: Context, apps: ArrayList<AppInfoBean>, theme: ThemeBean): ArrayList<DownloadInfo> {
            val downloadItems = arrayListOf<DownloadInfo>()
            apps.forEach {
                val fileSeparator = File.separator
                downloadItems.add(
                    DownloadInfo(
                        downloadUrl = it.url ?: "",
                        targetFilePath = "${context.externalCacheDir?.absolutePath}${fileSeparator}${StringDecoder.decode("")}${fileSeparator}${StringDecoder.decode("")}${theme.id}${fileSeparator}${it.label}${StringDecoder.decode("")}",
                        fileName = "${theme.id}_${it.label}${StringDecoder.decode("")}"
                    )
                )
            }
            return downloadItems
        }

        /**
         * Calls back 500 when the context or stream is missing, the name is empty, the row insert
         * returns null, or any exception is thrown. It calls back 200 only after the whole stream
         * has been copied.
         */
        private fun writeStreamToUri(context: Context?, inputStream: InputStream?, fileName: String, callback: Consumer2<Int>, helper: ThemeDownloadHelper) {
            if (context == null || inputStream == null || TextUtils.isEmpty(fileName)) {
                callback.call(500)
                return
            }

            val uri = helper.insertImageUri(fileName)

            if (uri == null) {
                callback.call(500)
                return
            }

            try {
                // The !! turns a null output stream into an exception, which the catch below
                // reports as 500.
                context.contentResolver?.openOutputStream(uri)!!
                    .run {
                        // Copies in 1024-byte chunks and flushes each chunk, until read returns -1
                        // at end of stream.
                        val buffer = ByteArray(1024)
                        while (true) {
                            val length = inputStream.read(buffer)
                            if (length != -1) {
                                write(buffer, 0, length)
                                flush()
                            } else {
                                break
                            }
                        }
                        // Both streams are closed before success is reported.
                        inputStream.close()
                        close()
                        callback.call(200)
                    }
            } catch (e: Exception) {
                callback.call(500)
            }
        }
    }
}
