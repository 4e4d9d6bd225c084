/*
 * Saves wallpapers into the device media library. Video wallpapers come from a local cache file or
 * are downloaded to it first. Still images are downloaded to a cache directory. Download callbacks
 * from FileDownloader lead to saveVideo or saveImage, which hand the copy to ThreadUtils' IO pool.
 * There writeVideo or writeImage insert a row through insertVideo or insertImage, stream the bytes
 * into it and report through SaveCallback. hasMedia lets callers check by name whether an entry
 * already exists.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

object WallPaperSaver {

    /**
     * Receives the outcome of a save. onComplete and onError come from the IO pool after a copy,
     * or onError from the download listener when a download fails.
     */
    interface SaveCallback {
        fun onComplete()
        fun onError()
        /**
         * Gets the downloaded and total byte counts passed straight from the download listener;
         * only saveWallpaper reports progress.
         */
        fun onProgress(current: Int, total: Int)
    }

    /**
     * Uses the file at WallPaperModuleHelper's path when it already exists, otherwise downloads
     * bean.downloadUrl to that same path, so a later call finds it cached. The library name is the
     * bean id plus a decoded suffix. context is asserted with !!, so null throws.
     */
    fun saveWallpaper(context: Context?, bean: WallPaperBean, callback: SaveCallback) {
        val path = WallPaperModuleHelper.wallpaperLocalPath(context!!, bean)
        val file = File(path)
        if (file.exists()) {
            // The value of the try expression is returned, so the method ends here and the
            // download branch is skipped.
            return try {
                saveVideo(context, FileInputStream(file), "${bean.id}${StringDecoder.decode("")}", callback)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else {
            // Not cached yet: download first, then store it in the media library
            FileDownloader.getImpl()
                .create(bean.downloadUrl)
                .setPath(path)
                .setListener(object : FileDownloadListener() {
                    // progress update
                    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                        callback.onProgress(soFarBytes, totalBytes)
                    }

                    // download finished
                    override fun completed(task: BaseDownloadTask) {
                        // Checked again before opening; if the file is missing, nothing further is
                        // done.
                        val file = File(path)
                        if (file.exists()) {
                            try {
                                val inputStream = FileInputStream(file)
                                saveVideo(
                                    context,
                                    inputStream,
                                    "${bean.id}${StringDecoder.decode("")}",
                                    callback
                                )
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }

                        }
                    }

                    // Pending, paused and warn events are ignored, so only progress, completion
                    // and failure reach the callback.
                    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun warn(task: BaseDownloadTask) {
                    }

                    // download failed
                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        callback.onError()
                    }
                })
                .start()

        }
    }

    /**
     * Downloads a still image into the cache download directory and then copies it into the image
     * library. The source is the first imageGroup entry's img_url when the group is non-empty,
     * otherwise wallpaperImg. For example, id 42 becomes a cache file named 42 followed by the
     * url's extension.
     */
    fun downloadWallpaper(context: Context?, bean: WallPaperBean, callback: SaveCallback) {
        val downloadPath = WallPaperModuleHelper.getCacheDownloadPath(context!!)
        val imageGroup = bean.imageGroup
        val url =
            if (imageGroup != null && imageGroup.size > 0) imageGroup[0]!!.img_url else bean.wallpaperImg
        val path = downloadPath + File.separator + "${bean.id}${parseExtension(url)}"
        FileDownloader.getImpl()
            .create(url)
            .setPath(path)
            .setListener(object : FileDownloadListener() {
                // progress update
                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                // download finished
                override fun completed(task: BaseDownloadTask) {
                    val file = File(path)
                    if (file.exists()) {
                        try {
                            val inputStream = FileInputStream(file)
                            // The library name takes its extension from wallpaperImg, not from
                            // url, so the two can differ when imageGroup supplied the url.
                            saveImage(
                                context,
                                inputStream,
                                "${bean.id}${StringDecoder.decode("")}${parseExtension(bean.wallpaperImg)}",
                                callback
                            )
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }

                    }
                }

                // Progress, pending, paused and warn are all ignored for images; callers only hear
                // about completion or failure.
                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                override fun warn(task: BaseDownloadTask) {
                }

                // download failed
                override fun error(task: BaseDownloadTask, e: Throwable) {
                    callback.onError()
                }
            })
            .start()
    }

    /**
     * Returns the part of url from the last occurrence of a decoded delimiter to the end,
     * delimiter included. A null url fails the !!. A missing delimiter makes lastIndexOf give -1,
     * so substring(-1) throws. Both cases are caught and yield an empty string.
     */
    private fun parseExtension(url: String?): String {
        try {
            val extension = url!!.substring(url.lastIndexOf(StringDecoder.decode("")))
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + extension)
            return extension
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    // type 1 looks among images, type 0 among videos
    fun hasMedia(context: Context, name: String, type: Int): Boolean {
        return when (type) {
            1 -> {
                hasImage(context, name)
            }
            0 -> {
                hasVideo(context, name)
            }

            else -> false
        }
    }

    /**
     * Scans every row of the external image collection, with no selection, comparing one decoded
     * column to name with exact, case-sensitive equality and stopping at the first match. Any
     * exception is caught and reported as false, such as a null cursor hitting !! or a missing
     * column giving index -1.
     */
    private fun hasImage(context: Context, name: String): Boolean {
        var flag = false
        try {
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null
            )!!
            val nameIdx = cursor.getColumnIndex(StringDecoder.decode(""))
            while (cursor.moveToNext()) {
                val fileName: String = cursor.getString(nameIdx)
                if (name.equals(fileName)) {
                    flag = true
                    break
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return flag
    }

    /**
     * Same scan as hasImage, but over the external video collection.
     */
    private fun hasVideo(context: Context, name: String): Boolean {
        var flag = false
        try {
            val cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null
            )!!
            val nameIdx = cursor.getColumnIndex(StringDecoder.decode(""))
            while (cursor.moveToNext()) {
                val fileName: String = cursor.getString(nameIdx)
                if (name.equals(fileName)) {
                    flag = true
                    break
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return flag
    }

    /**
     * Returns at once. The copy runs on ThreadUtils' IO pool, so callback methods are invoked on a
     * pool thread, not the caller's.
     */
    private fun saveVideo(context: Context?, inputStream: InputStream?, name: String, callback: SaveCallback) {
        ThreadUtils.getIoPool().submit(Runnable { writeVideo(context, inputStream, name, callback) })
    }

    private fun writeVideo(
        context: Context?,
        inputStream: InputStream?,
        name: String,
        callback: SaveCallback
    ) {
        // A null context or stream, or an empty name, ends the write without creating an entry or
        // calling back.
        if (context == null || inputStream == null || TextUtils.isEmpty(name)) return
        // A null Uri from insertVideo also ends the write with no callback.
        val uri = insertVideo(context, name) ?: return
        try {
            val outputStream = context.contentResolver.openOutputStream(uri)
            // Copies in 1024-byte chunks until read returns -1 at end of stream, flushing after
            // each chunk.
            val buffer = ByteArray(1024)
            var len: Int
            do {
                len = inputStream.read(buffer)
                if (len != -1) {
                    outputStream!!.write(buffer, 0, len)
                    outputStream.flush()
                }
            } while (len != -1)

            inputStream.close()
            outputStream!!.close()
            // Reached only after both streams close. Any exception on the way goes to onError
            // instead, including a null output stream from openOutputStream failing the !!.
            callback.onComplete()
        } catch (e: Exception) {
            callback.onError()
            Log.d(StringDecoder.decode(""), e.localizedMessage)
        }

    }

    /**
     * Public entry for images, with the same background threading as saveVideo.
     */
    fun saveImage(context: Context?, inputStream: InputStream?, name: String, callback: SaveCallback) {
        ThreadUtils.getIoPool().submit(Runnable { writeImage(context, inputStream, name, callback) })
    }

    /**
     * Mirrors writeVideo, but inserts through insertImage into the image collection.
     */
    private fun writeImage(context: Context?, inputStream: InputStream?, name: String, callback: SaveCallback) {
        if (context == null || inputStream == null || TextUtils.isEmpty(name)) return
        val uri = insertImage(context, name) ?: return
        try {
            val outputStream = context.contentResolver.openOutputStream(uri)
            val buffer = ByteArray(1024)
            var len: Int
            do {
                len = inputStream.read(buffer)
                if (len != -1) {
                    outputStream!!.write(buffer, 0, len)
                    outputStream.flush()
                }
            } while (len != -1)

            inputStream.close()
            outputStream!!.close()
            callback.onComplete()
        } catch (e: Exception) {
            callback.onError()
            Log.d(StringDecoder.decode(""), e.localizedMessage)
        }

    }

    /**
     * Builds the new image row: the name goes under a decoded key, then a location is added. From
     * Android Q the location is the Pictures directory under a relative key. Earlier versions get
     * an absolute path joining external storage, Pictures and name. insert returns the new Uri or
     * null, and writeImage stops on null.
     */
    private fun insertImage(context: Context, name: String): Uri? {
        val contentValues = ContentValues()
        contentValues.put(StringDecoder.decode(""), name)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(
                StringDecoder.decode(""),
                Environment.DIRECTORY_PICTURES
            )
        } else {
            val imagePath =
                Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + name
            contentValues.put(StringDecoder.decode(""), imagePath)
        }
        return context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
    }

    /**
     * Video counterpart of insertImage, placing entries under the Movies directory.
     */
    private fun insertVideo(context: Context, name: String): Uri? {
        val contentValues = ContentValues()
        contentValues.put(StringDecoder.decode(""), name)
        // Adds one more decoded key and value pair, which image rows do not get.
        contentValues.put(StringDecoder.decode(""), StringDecoder.decode(""))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(
                StringDecoder.decode(""),
                Environment.DIRECTORY_MOVIES
            )
        } else {
            val videoPath =
                Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_MOVIES + File.separator + name
            contentValues.put(StringDecoder.decode(""), videoPath)
        }
        return context.contentResolver.insert(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
    }
}
