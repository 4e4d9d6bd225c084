package unnamed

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
        if(pendingCount<=0){
            callback.onQueueDone(taskId)
            return
        }
        loader.highestPriority()
        loader.setRetryTimes(1)
        loader.serialList(requests)
        loader.startQueue()
    }

    fun enqueue(filePath:String, downloadUrl:String, remarks:Int){
        val file = File(filePath)
        if(!file.exists()){
            pendingCount++
            requests.add(
                FileDownloader.getInstance()
                    .url(downloadUrl)
                    .tag(remarks)
                    .path(filePath)
            )
        }
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    override fun taskDone(task: BaseDownloadTask?) {
        pendingCount--
        if(pendingCount==0){
            callback.onQueueDone(taskId)
        }
    }
}
