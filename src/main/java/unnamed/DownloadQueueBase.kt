/*
 * Base for a download queue that fetches missing files one by one through FileDownloader and
 * reports to callback under the subclass's taskId. Callers enqueue first, then call start. enqueue
 * skips paths that already exist and counts the rest in pendingCount, which completed counts down
 * to onQueueDone. A task error reports onQueueFailed instead.
 */
package unnamed

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

abstract class DownloadQueueBase(val callback:DownloadListener2) : FileDownloadListener() {
    abstract val taskId:Int
    var pendingCount = 0
    private val requests = arrayListOf<BaseDownloadTask>()
    private var loader = FileDownloadQueueSet(this)

    override fun warn(task: BaseDownloadTask?) {

    }

    override fun pending(
        task: BaseDownloadTask?,
        soFarBytes: Int,
        totalBytes: Int
    ) {

    }

    override fun progress(
        task: BaseDownloadTask?,
        soFarBytes: Int,
        totalBytes: Int
    ) {

    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        callback.onQueueFailed(taskId)
    }

    fun start(){
        // With nothing enqueued, or every file already present, completion is reported at once and
        // the loader is never started.
        if(pendingCount<=0){
            callback.onQueueDone(taskId)
            return
        }
        loader.disableCallbackProgressTimes()
        loader.setAutoRetryTimes(1)
        loader.downloadSequentially(requests)
        loader.start()
    }

    fun enqueue(filePath:String, downloadUrl:String, remarks:Int){
        val file = File(filePath)
        if(!file.exists()){
            pendingCount++
            requests.add(
                FileDownloader.getImpl()
                    .create(downloadUrl)
                    .setTag(remarks)
                    .setPath(filePath)
            )
        }
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    /**
     * Example: three enqueued files give pendingCount 3, and the third completed call brings it to
     * 0 and fires onQueueDone once.
     */
    override fun completed(task: BaseDownloadTask?) {
        pendingCount--
        if(pendingCount==0){
            callback.onQueueDone(taskId)
        }
    }
}
