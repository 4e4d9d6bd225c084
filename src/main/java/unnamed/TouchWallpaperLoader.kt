/*
 * Caches a touch wallpaper's cover and background images, both keyed by the bean's id. Only files
 * that are missing are downloaded, all at the same time. The callback gets exactly one success,
 * once every download has completed, or at most one failure.
 */
package unnamed

import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * Fetches a touch wallpaper's images (cover, then background) into the cache, and tells the
 * callback once both are there, or that one could not be fetched.
 */
class TouchWallpaperLoader(
    private val bean: TouchWallpaperBean,
    private val callback: PayCallback2<TouchWallpaperBean, TouchWallpaperBean>,
) {
    companion object {
        /** Where the bean's cover and background images lie in the cache. */
        fun paths(bean: TouchWallpaperBean): List<String> =
            listOf(WallpaperHelper.buildCachePath(bean.id + "_0"), WallpaperHelper.buildCachePath(bean.id + "_1"))
    }

    fun load() {
        val urls = listOf(bean.getCoverUrl(), bean.getBgUrl())
        val paths = paths(bean)
        // Index 0 is the cover and index 1 is the background in both urls and paths. If only the
        // background is missing, missing is [1].
        val missing = urls.indices.filter { !File(paths[it]).exists() }
        // When both files are already cached, success is reported at once with no network use.
        if (missing.isEmpty()) {
            callback.onSuccess(bean)
            return
        }
        // If any missing file has no URL, the load fails before any download starts.
        if (missing.any { urls[it].isEmpty() }) {
            callback.onFailure(bean)
            return
        }
        // This counts the downloads still outstanding: with missing [0, 1] it starts at 2 and
        // success needs two completions.
        var left = missing.size
        var failed = false
        missing.forEach { i ->
            FileDownloader.getImpl().create(urls[i]).setPath(paths[i]).setListener(object : FileDownloadListener() {
                override fun completed(task: BaseDownloadTask) {
                    // A completion after an earlier error leaves the callback alone, because
                    // failed is already true.
                    left--
                    if (left == 0 && !failed) callback.onSuccess(bean)
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    // Only the first error is reported, and completions after it never report
                    // success.
                    if (!failed) {
                        failed = true
                        callback.onFailure(bean)
                    }
                }

                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
                override fun warn(task: BaseDownloadTask) {}
            }).start()
        }
    }
}
