/*
 * Copies the picked material from a file path or content URI into outputPath on an IO thread, then
 * tells the callbacks either to start loading or that loading failed.
 */
package unnamed

import android.net.Uri
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * 把从相册选中的素材 (文件路径或 content 地址) 复制到制作壁纸的工作目录, 复制完回调 [MakeCallbacks].
 */
class WallpaperDownloader(
    private val wallpaperType: Int,
    private val downloadDir: String,
    private val callbacks: MakeCallbacks,
) {
    fun download(outputPath: String, parameters: MakeWallpaperParameters?) {
        // Read before the task starts; a null parameters object or path makes the copy report
        // false without touching any file.
        val source = parameters?.path
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean = source != null && copy(source, File(outputPath))

            override fun onSuccess(result: Boolean) {
                // A failed copy calls onLoadFailed and never reaches startLoading.
                if (!result) return callbacks.onLoadFailed()
                // An exception thrown by startLoading is turned into onLoadFailed instead of
                // escaping the task callback.
                try {
                    callbacks.startLoading()
                } catch (e: Exception) {
                    callbacks.onLoadFailed()
                }
            }
        })
    }

    /**
     * Any exception while opening, making folders or copying gives false, as does a null stream
     * from the resolver; use closes both streams.
     */
    private fun copy(source: String, target: File): Boolean = try {
        open(source)?.use { input ->
            target.parentFile?.mkdirs()
            target.outputStream().use { input.copyTo(it) }
            true
        } ?: false
    } catch (e: Exception) {
        false
    }

    private fun open(source: String): InputStream? =
        if (source.startsWith("content://")) Utils.getApp().contentResolver.openInputStream(Uri.parse(source))
        else FileInputStream(source)
}
