/*
 * Downloads what one MagicBean needs: its base image first, then each element's material image,
 * skipping any file already on disk. load queues both kinds into one list and runs them
 * sequentially with one automatic retry. The callback gets the bean's id through onQueueDone when
 * pendingCount reaches zero, or at once if nothing was missing. Any task error reports
 * onQueueFailed with that id. pendingCount, requests and currentBean live on the instance and are
 * shared by every load call.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * 魔法壁纸下载队列，先下底图，再下载素材图
 */
class MagicImageDownloader(private val callback:DownloadListener2) : FileDownloadListener() {

    /**
     * Number of queued files not yet completed. The queue methods raise it and completed lowers
     * it.
     */
    private var pendingCount = 0
    private var currentBean:MagicBean? = null

    private var cacheDir = WallPaperModuleHelper.getCacheClipPath()
    private var materialDir = WallPaperModuleHelper.getCacheMediaPath()

    private val requests = arrayListOf<BaseDownloadTask>()

    private fun queueMagicImage(bean:MagicBean){

        // 跳过用户自己制作的壁纸
        if(bean.userMake){
            return
        }

        // The path is cacheDir plus the bean id, with one extra StringDecoder segment when make is
        // set and another segment always appended.
        val sb = StringBuffer(cacheDir)
        sb.append(bean.id)
        if(bean.make){
            sb.append(StringDecoder.decode(""))
        }
        sb.append(StringDecoder.decode(""))

        val file = File(sb.toString())
        if(!file.exists()){
            pendingCount++
            requests.add(
                FileDownloader.getImpl()
                    .create(bean.sourceImage)
                    .setTag(bean.id)
                    .setPath(sb.toString())
            )
        }

    }

    private fun queueElementImages(bean: MagicBean){
        // Each element gets its own file under materialDir, named by materialNo. Only absent files
        // are queued.
        for(e in bean.elementGroup){
            val sb = StringBuffer(materialDir)
            sb.append(e.materialNo)
            sb.append(StringDecoder.decode(""))
            val file = File(sb.toString())
            if(!file.exists()){
                pendingCount++
                requests.add(
                    FileDownloader.getImpl()
                        .create(e.imgUrl)
                        .setTag(e.materialNo)
                        .setPath(sb.toString())
                )
            }
        }
    }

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
        callback.onQueueFailed(currentBean!!.id)
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun completed(task: BaseDownloadTask?) {
        pendingCount--
        if(pendingCount==0){
            callback.onQueueDone(currentBean!!.id)
        }
    }

    fun load(bean:MagicBean){
        currentBean = bean
        // A new queue set is built on each call and bound to this listener, so its callbacks land
        // in completed and error.
        val loader = FileDownloadQueueSet(this)
        queueMagicImage(currentBean!!)
        queueElementImages(currentBean!!)
        if(pendingCount<=0){
            // 所有文件都已存在，直接回调完成
            callback.onQueueDone(currentBean!!.id)
            return
        }
        loader.disableCallbackProgressTimes()
        loader.setAutoRetryTimes(1)
        loader.downloadSequentially(requests)
        loader.start()
    }
}
