/*
 * Reads and writes bitmaps, turning every failure into a null or false result instead of an
 * exception.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File

/** 图片的读取与保存 */
object BitmapUtils {
    /** 读本地路径或 content 地址的图片 */
    fun loadBitmap(context: Context, path: String?): Bitmap? {
        path ?: return null
        return try {
            // Content addresses go through the content resolver, and anything else is treated as a
            // file path. An undecodable image also yields null, because BitmapFactory returns null
            // in that case.
            if (path.startsWith("content://")) {
                context.contentResolver.openInputStream(Uri.parse(path))?.use { BitmapFactory.decodeStream(it) }
            } else {
                BitmapFactory.decodeFile(path)
            }
        } catch (e: Exception) {
            null
        }
    }

    /** 存为 [dir] 下的 PNG 文件 [fileName] */
    fun saveBitmap(bitmap: Bitmap, dir: String, fileName: String): Boolean = try {
        val file = File(dir, fileName)
        // Creates missing folders first; an existing file of that name is overwritten.
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality value 100 has no effect. The result is whether compress
        // succeeded.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        false
    }
}
