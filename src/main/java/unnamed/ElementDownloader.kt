/*
 * Caches one image per distinct material of an element group. download maps each element's
 * material number to a LandingCache path, drops paths whose file already exists, and starts one
 * FileDownloader task per remaining path. Every task fetches imgUrl and has this object as its
 * listener. The task callbacks then share pending and failed, so the listener hears one outcome
 * under id.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * Fetches the image of a landing wallpaper's element group into each of its materials' cache
 * files ([LandingCache.buildPath]) that is not there yet, then tells the listener under [id].
 */
class ElementDownloader(private val id: Int, private val listener: DownloadListener2) : FileDownloadListener() {
    private var pending = 0
    private var failed = false

    fun download(group: LandingElementGroupBean?) {
        val url = group?.imgUrl
        // A null group gives no paths and so counts as success. For example, material numbers 5, 5
        // and 7, with 7 already cached, leave one path: the one for 5.
        val paths = group?.elements.orEmpty()
            .map { LandingCache.buildPath(it.materialNo.toString()) }
            .distinct()
            .filter { !File(it).exists() }
        if (paths.isEmpty()) {
            listener.onDownloadSucceeded(id)
            return
        }
        if (url.isNullOrEmpty()) {
            listener.onDownloadFailed(id)
            return
        }
        pending = paths.size
        paths.forEach { FileDownloader.getImpl().create(url).setPath(it).setListener(this).start() }
    }

    override fun completed(task: BaseDownloadTask?) {
        pending--
        if (pending == 0 && !failed) listener.onDownloadSucceeded(id)
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        // Only the first error is reported, and since failed is never cleared, no success follows
        // it.
        if (!failed) {
            failed = true
            listener.onDownloadFailed(id)
        }
    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun warn(task: BaseDownloadTask?) {}
}
