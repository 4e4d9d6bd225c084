package unnamed

import com.dalritro.pipi.wallpaper.base.DownloadTask
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.Future
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads files one after another in the background: each task's url to its save path (through
 * a temporary file, so a broken download leaves nothing); a task whose file exists and may be
 * reused is skipped. [clear] drops the tasks that have not started.
 */
class DownloadQueue {
    private val executor = Executors.newSingleThreadExecutor()
    private val pending = mutableListOf<Future<*>>()

    fun enqueue(task: DownloadTask) {
        synchronized(pending) {
            pending.removeAll { it.isDone }
            pending += executor.submit { download(task) }
        }
    }

    fun clear() {
        synchronized(pending) {
            pending.forEach { it.cancel(false) }
            pending.clear()
        }
    }

    private fun download(task: DownloadTask) {
        val target = File(task.savePath)
        if (task.isReuse && target.exists()) return
        val temp = File(target.path + ".tmp")
        try {
            target.parentFile?.mkdirs()
            client.newCall(Request.Builder().url(task.url).build()).execute().use { response ->
                val body = response.body() ?: return
                if (!response.isSuccessful) return
                temp.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
            temp.renameTo(target)
        } catch (e: Exception) {
            temp.delete()
            AppLogger.log("DownloadQueue", "${task.url} failed: ${e.message}")
        }
    }

    companion object {
        private val client = OkHttpClient()
    }
}
