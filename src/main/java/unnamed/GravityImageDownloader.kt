/*
 * Downloads the image and mask files of one GravityBean into the cache temp directory, then
 * reports the result through DownloadListener2. startDownload builds the file paths from the bean
 * id and queues a download for each file that is not already on disk. All tasks run together in
 * one FileDownloadQueueSet, with this object as the listener for every task. Success is reported
 * once the count of completed tasks reaches the number queued.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * Gravity壁纸图片下载
 */
class GravityImageDownloader(
    private val listener: DownloadListener2,
) : FileDownloadListener() {

    /**
     * startDownload extends this with the bean id and an underscore before any paths are built.
     */
    private var pathPrefix: String = WallPaperModuleHelper.instance.getCacheTempPath()
    private val tasks = ArrayList<BaseDownloadTask>()
    /**
     * Set to the number of tasks queued, and lowered by one per completed task.
     */
    private var pendingCount = 0

    private var currentBean: GravityBean? = null

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }

    /**
     * A failed task does not lower pendingCount, so after an error the count cannot reach zero and
     * onDownloadComplete is not sent.
     */
    override fun error(task: BaseDownloadTask?, throwable: Throwable?) {
        listener.onDownloadFailed(currentBean!!.id)
    }

    override fun completed(task: BaseDownloadTask?) {
        // Example: three files queued, so the third completion brings the count from 1 to 0 and
        // triggers the single success callback.
        pendingCount--
        if (pendingCount == 0) {
            listener.onDownloadComplete(currentBean!!.id)
        }
    }

    fun startDownload(bean: GravityBean?) {
        if (bean == null) {
            // A null bean is reported as a failure with id -1, and nothing is queued.
            listener.onDownloadFailed(-1)
            return
        }
        this.currentBean = bean
        val queueSet = FileDownloadQueueSet(this)
        pathPrefix = pathPrefix + bean.id + "_"
        addBeanImages(bean)
        // Every file already cached, so success is reported at once without starting the queue.
        if (pendingCount <= 0) {
            listener.onDownloadComplete(bean.id)
        } else {
            // Progress callbacks are turned off and each task gets one automatic retry before
            // error fires.
            queueSet.disableCallbackProgressTimes()
            queueSet.setAutoRetryTimes(1)
            queueSet.downloadTogether(tasks)
            queueSet.start()
        }
    }

    // Queues a download only for files not already cached
    private fun enqueueIfMissing(list: ArrayList<BaseDownloadTask>, path: String, url: String, id: Int) {
        if (!File(path).exists()) {
            pendingCount++
            list.add(
                FileDownloader.getImpl().create(url)
                    .setTag(id)
                    .setPath(path)
            )
        }
    }

    /**
     * Each group entry needs a non-null imgUrl; a mask is queued only when maskUrl is non-empty.
     * Both paths are the prefix, the entry index and a decoded suffix.
     */
    private fun addBeanImages(bean: GravityBean) {
        bean.imageGroup?.forEach {
            val imagePath = pathPrefix + "${it.index}${StringDecoder.decode("")}"
            enqueueIfMissing(tasks, imagePath, it.imgUrl!!, bean.id)
            if (!TextUtils.isEmpty(it.maskUrl)) {
                val maskPath = pathPrefix + "${it.index}${StringDecoder.decode("")}"
                enqueueIfMissing(tasks, maskPath, it.maskUrl!!, bean.id)
            }
        }
    }

}
