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
import unnamed.ei0
import unnamed.ih0
import unnamed.ng0
import unnamed.tj0
import unnamed.ug0
import unnamed.vi0

class DownloadCallImpl(url: String) : DownloadCall<FileNameHolder> {

    private val task = ih0.畅转想转().想玩畅玩想想玩玩畅玩(url).apply {
        addHeader(StringDecoder.decode(""), StringDecoder.decode(""))
                .转想畅畅玩(800)
                .转想畅转想想想(1000)
                .想玩玩玩玩转转畅转玩(100)
                .转转想玩畅转(encode(url))
                .想玩转玩玩想转畅转(true)

                .玩玩转想(object : ug0() {

                    private val progress = Progress()

                    override fun 转想玩畅想(downloadTask: ng0) {
                        successLiveData.postValue(FileNameHolder(downloadTask.targetFilePath))
                        progress.setStatus(5)
                        progressLiveData.postValue(progress)
                    }

                    override fun 转转转畅转想畅转畅想(downloadTask: ng0) {
                        progress.setStatus(0)
                        progressLiveData.postValue(progress)
                    }

                    override fun 玩想想想玩玩想想(downloadTask: ng0, soFar: Long, total: Long) {
                        progress.setStatus(2)
                        progressLiveData.postValue(progress)
                    }

                    override fun 玩玩玩畅转想想想转玩(downloadTask: ng0) {
                        progress.setStatus(1)
                        progressLiveData.postValue(progress)
                    }

                    override fun 想畅畅畅转(downloadTask: ng0, e: Throwable) {
                        errorLiveData.postValue(NetworkError(e))
                        progress.setStatus(4)
                        progressLiveData.postValue(progress)
                    }

                    override fun 转畅转玩玩转想(downloadTask: ng0, soFar: Long, total: Long) {
                        progress.setStatus(0)
                        progressLiveData.postValue(progress)
                    }

                    override fun 转畅玩转转转转(downloadTask: ng0, soFar: Long, total: Long) {
                        progress.setStatus(3)
                        progress.setSoFarBytes(soFar)
                        progress.setTotalBytes(total)
                        progressLiveData.postValue(progress)
                    }
                })
    }

    private val successLazy: Lazy<MutableLiveData<FileNameHolder>> = lazy { MutableLiveData<FileNameHolder>() }
    private val successLiveData get() = successLazy.value
    private val progressLazy: Lazy<MutableLiveData<Progress>> = lazy { MutableLiveData<Progress>() }
    private val progressLiveData get() = progressLazy.value
    private val errorLazy: Lazy<MutableLiveData<NetworkError>> = lazy { MutableLiveData<NetworkError>() }
    private val errorLiveData get() = errorLazy.value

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
        soFarBytes = ih0.畅转想转().玩玩畅畅玩想玩(id)
        totalBytes = ih0.畅转想转().玩想转玩转畅玩(id)

        //查看此下载任务是否在正在下载
        if (totalBytes != 0L)
        {
            progress = soFarBytes * 1.0 / totalBytes
        }
        else
        {
            //查看此下载任务是否在等待中
            val database = ei0.玩玩玩畅转想想想转玩().想玩畅玩想想玩玩畅玩()
            val model: FileDownloadModel? = database.玩玩畅畅玩想玩(id)
            if (model != null && model.转畅畅转转转() != 0L)
            {
                val connectionCount = model.想畅畅畅转()
                progress = if (connectionCount <= 1)
                {
                    val smallFileSoFarBytes: Long = model.畅畅玩想想畅玩转()
                    val smallFileTotalBytes: Long = model.转畅畅转转转()
                    smallFileSoFarBytes * 1.0 / smallFileTotalBytes
                }
                else
                {
                    val models: List<vi0>? = database.转转转畅转想畅转畅想(id)
                    if (models == null || models.size != connectionCount)
                    {
                        0.0
                    }
                    else
                    {
                        val smallFileSoFarBytes: Long = vi0.想玩畅玩想想玩玩畅玩(models)
                        val smallFileTotalBytes: Long = model.转畅畅转转转()
                        smallFileSoFarBytes * 1.0 / smallFileTotalBytes
                    }
                }

            }
        }
        return progress
    }

    companion object {
        fun encode(url: String): String = tj0.转想转玩玩畅(url)
        fun decode(url: String): String = tj0.玩玩转想(url)
    }
}
