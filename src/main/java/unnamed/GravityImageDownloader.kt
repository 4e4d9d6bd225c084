package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.File

/**
 * Gravity壁纸图片下载
 */
class GravityImageDownloader(
    private val listener: DownloadListener2,
) : yg0() {

    private var pathPrefix: String = WallPaperModuleHelper.instance.getCacheTempPath()
    private val tasks = ArrayList<ng0>()
    private var pendingCount = 0

    private var currentBean: GravityBean? = null

    override fun 想玩畅玩想想玩玩畅玩(task: ng0?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun 想转转玩畅转(task: ng0?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun 畅转转想转畅想玩想畅(task: ng0?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun 转转转畅转想畅转畅想(task: ng0?) {
    }

    override fun 想畅畅畅转(task: ng0?, throwable: Throwable?) {
        listener.onDownloadFailed(currentBean!!.id)
    }

    override fun 转想玩畅想(task: ng0?) {
        pendingCount--
        if (pendingCount == 0) {
            listener.onDownloadComplete(currentBean!!.id)
        }
    }

    fun startDownload(bean: GravityBean?) {
        if (bean == null) {
            listener.onDownloadFailed(-1)
            return
        }
        this.currentBean = bean
        val queueSet = ch0(this)
        pathPrefix = pathPrefix + bean.id + "_"
        addBeanImages(bean)
        if (pendingCount <= 0) {
            listener.onDownloadComplete(bean.id)
        } else {
            queueSet.转想玩畅想()
            queueSet.畅转想转(1)
            queueSet.转畅转畅玩玩玩想畅(tasks)
            queueSet.转玩玩玩转想玩畅玩()
        }
    }

    // Queues a download only for files not already cached
    private fun enqueueIfMissing(list: ArrayList<ng0>, path: String, url: String, id: Int) {
        if (!File(path).exists()) {
            pendingCount++
            list.add(
                ih0.畅转想转().想玩畅玩想想玩玩畅玩(url)
                    .畅转畅转想想转玩转(id)
                    .转转想玩畅转(path)
            )
        }
    }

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
