/*
 * Wraps one FileDownloader task for a URL and republishes its listener callbacks through three
 * LiveData channels: the saved file path on success, a Progress object with a status and byte
 * counts, and errors. Callers register observers with the chainable observe methods, then call
 * start; cancel pauses the task. The task saves to the downloader's default path for the URL and
 * forces a fresh download each time. getProgress reads the downloader and its database directly,
 * so it works without any observer.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.liulishuo.filedownloader.model.FileDownloadModel
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import unnamed.DownloadCall
import unnamed.FileNameHolder
import unnamed.StringDecoder
import com.liulishuo.filedownloader.download.CustomComponentHolder
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.model.ConnectionModel

class DownloadCallImpl(url: String) : DownloadCall<FileNameHolder> {

    /**
     * Built once per instance. The callback settings limit progress reports to at most 800 over
     * the download, no closer than 1000 ms apart.
     */
    private val task = FileDownloader.getImpl().create(url).apply {
        addHeader(StringDecoder.decode(""), StringDecoder.decode(""))
                .setCallbackProgressTimes(800)
                .setCallbackProgressMinInterval(1000)
                .setMinIntervalUpdateSpeed(100)
                .setPath(encode(url))
                .setForceReDownload(true)

                .setListener(object : FileDownloadLargeFileListener() {

                    // One Progress object is reused by every callback, so observers always receive
                    // the same instance, changed in place. postValue delivers it on the main
                    // thread, and posts that arrive before delivery collapse into the last one.
                    private val progress = Progress()

                    override fun completed(downloadTask: BaseDownloadTask) {
                        successLiveData.postValue(FileNameHolder(downloadTask.targetFilePath))
                        progress.setStatus(5)
                        progressLiveData.postValue(progress)
                    }

                    override fun warn(downloadTask: BaseDownloadTask) {
                        progress.setStatus(0)
                        progressLiveData.postValue(progress)
                    }

                    override fun paused(downloadTask: BaseDownloadTask, soFar: Long, total: Long) {
                        progress.setStatus(2)
                        progressLiveData.postValue(progress)
                    }

                    override fun started(downloadTask: BaseDownloadTask) {
                        progress.setStatus(1)
                        progressLiveData.postValue(progress)
                    }

                    override fun error(downloadTask: BaseDownloadTask, e: Throwable) {
                        // Errors go to the error channel and also, as status 4, to progress
                        // observers.
                        errorLiveData.postValue(NetworkError(e))
                        progress.setStatus(4)
                        progressLiveData.postValue(progress)
                    }

                    override fun pending(downloadTask: BaseDownloadTask, soFar: Long, total: Long) {
                        progress.setStatus(0)
                        progressLiveData.postValue(progress)
                    }

                    // Byte counts are set only here; the other callbacks change only the status
                    // and leave the last counts in the object.
                    override fun progress(downloadTask: BaseDownloadTask, soFar: Long, total: Long) {
                        progress.setStatus(3)
                        progress.setSoFarBytes(soFar)
                        progress.setTotalBytes(total)
                        progressLiveData.postValue(progress)
                    }
                })
    }

    /**
     * Each channel is created lazily on first access. The listener's posts and the observe methods
     * both go through these getters, so either may be the one that creates it.
     */
    private val successLazy: Lazy<MutableLiveData<FileNameHolder>> = lazy { MutableLiveData<FileNameHolder>() }
    private val successLiveData get() = successLazy.value
    private val progressLazy: Lazy<MutableLiveData<Progress>> = lazy { MutableLiveData<Progress>() }
    private val progressLiveData get() = progressLazy.value
    private val errorLazy: Lazy<MutableLiveData<NetworkError>> = lazy { MutableLiveData<NetworkError>() }
    private val errorLiveData get() = errorLazy.value

    /**
     * The forever variants stay registered until they are removed, because no lifecycle ends them.
     * Each observe method returns this so calls can be chained.
     */
    override fun observeSuccessForever(observer: Observer<FileNameHolder>): DownloadCall<FileNameHolder> {
        successLiveData.observeForever(observer)
        return this
    }

    override fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<FileNameHolder>  {
        progressLiveData.observeForever(observer)
        return this
    }

    override fun observeErrorForever(observer: Observer<NetworkError>): DownloadCall<FileNameHolder>  {
        errorLiveData.observeForever(observer)
        return this
    }

    /**
     * The lifecycle-bound variants deliver only while the owner is at least started, and they drop
     * the observer when the owner is destroyed.
     */
    override fun observeSuccess(owner: LifecycleOwner, observer: Observer<FileNameHolder>): DownloadCall<FileNameHolder> {
        successLiveData.observe(owner, observer)
        return this
    }

    override fun observeProgress(owner: LifecycleOwner, observer: NetworkObserver<Progress>): DownloadCall<FileNameHolder>  {
        progressLiveData.observe(owner, observer)
        return this
    }

    override fun observeError(owner: LifecycleOwner, observer: Observer<NetworkError>): DownloadCall<FileNameHolder> {
        errorLiveData.observe(owner, observer)
        return this
    }

    override fun cancel() {
        task.pause()
    }

    fun start() {
        // A running task is left alone, so repeated start calls do not restart it.
        if (task.isRunning) return
        task.start()
    }

    /**
     * 下载进度是否在执行中
     */
    fun isRunning(): Boolean {
        return task.isRunning
    }

    /**
     * 获取下载进度
     */
    fun getProgress(): Double {
        var totalBytes: Long = 0
        var soFarBytes: Long = 0
        var progress = 0.0

        val id: Int = task.id
        soFarBytes = FileDownloader.getImpl().getSoFar(id)
        totalBytes = FileDownloader.getImpl().getTotal(id)

        //查看此下载任务是否在正在下载
        if (totalBytes != 0L)
        {
            // Example: 250 of 1000 bytes gives 0.25.
            progress = soFarBytes * 1.0 / totalBytes
        }
        else
        {
            //查看此下载任务是否在等待中
            val database = CustomComponentHolder.getImpl().databaseInstance
            // When the live total is 0, the stored record is checked instead. If there is no
            // record, or its total is zero, the result stays 0.0.
            val model: FileDownloadModel? = database.find(id)
            if (model != null && model.total != 0L)
            {
                val connectionCount = model.connectionCount
                // A download with a single connection keeps its byte count on the model itself.
                progress = if (connectionCount <= 1)
                {
                    val smallFileSoFarBytes: Long = model.soFar
                    val smallFileTotalBytes: Long = model.total
                    smallFileSoFarBytes * 1.0 / smallFileTotalBytes
                }
                else
                {
                    val models: List<ConnectionModel>? = database.findConnectionModel(id)
                    // For a download with several connections, the progress of each connection is
                    // summed. For example, three connections at 100, 200 and 300 bytes of 1200
                    // give 0.5. A missing list, or one whose size differs from the connection
                    // count, gives 0.0.
                    if (models == null || models.size != connectionCount)
                    {
                        0.0
                    }
                    else
                    {
                        val smallFileSoFarBytes: Long = ConnectionModel.getTotalOffset(models)
                        val smallFileTotalBytes: Long = model.total
                        smallFileSoFarBytes * 1.0 / smallFileTotalBytes
                    }
                }

            }
        }
        return progress
    }

    companion object {
        /** The file the url is downloaded to. */
        fun encode(url: String): String = FileDownloadUtils.getDefaultSaveFilePath(url)
        /** The file name the downloader gives the url. */
        fun decode(url: String): String = FileDownloadUtils.generateFileName(url)
    }
}
