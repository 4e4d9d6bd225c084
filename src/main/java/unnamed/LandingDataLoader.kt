/*
 * Downloads a landing bean's source image with FileDownloader into the preview path and reports
 * success or failure to the listener under the bean id. The loader is itself the download
 * listener, so only the completed and error callbacks reach the caller.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * Fetches a landing wallpaper's background picture into its preview cache file
 * ([LandingCache.getPath]) unless it is there, then tells the listener under the bean's id.
 */
class LandingDataLoader(private val listener: DownloadListener2) : FileDownloadListener() {
    /**
     * The id that every report carries; each call to load replaces it, so the callbacks report the
     * id of the most recent load.
     */
    private var beanId = 0

    fun load(bean: LandingBean) {
        beanId = bean.id
        // Runs before getPath, so the path is looked up after this bean's source has been set.
        LandingCache.setSourcePath(bean.id.toString())
        val path = LandingCache.getPath(ShowType.preview)
        // An existing file, or a bean the user made, counts as success at once, without a
        // download.
        if (File(path).exists() || bean.userMake) {
            listener.onDownloadSucceeded(beanId)
            return
        }
        val url = bean.sourceImage
        // With no URL to fetch, failure is reported at once, in the caller's call, as the cached
        // case is.
        if (url.isNullOrEmpty()) {
            listener.onDownloadFailed(beanId)
            return
        }
        FileDownloader.getImpl().create(url).setPath(path).setListener(this).start()
    }

    override fun completed(task: BaseDownloadTask?) = listener.onDownloadSucceeded(beanId)

    override fun error(task: BaseDownloadTask?, e: Throwable?) = listener.onDownloadFailed(beanId)

    /**
     * Intermediate download states are ignored; only completed and error reach the listener.
     */
    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun warn(task: BaseDownloadTask?) {}
}
