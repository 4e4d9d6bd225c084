/*
 * Builds a file path inside a named app directory and creates the directory when it is missing.
 */
package unnamed

import android.content.Context
import java.io.File

/** 制作壁纸的工作目录: 应用外部文件目录下的子目录 */
object StorageHelper {
    private var appContext: Context? = null

    fun setup(context: Context) {
        appContext = context.applicationContext
    }

    fun buildFilePath(dir: String, context: Context, fileName: String): String {
        // Falls back to a subfolder of the same name under internal files when getExternalFilesDir
        // returns null, and creates the folder before the path is built.
        val root = (context.getExternalFilesDir(dir) ?: File(context.filesDir, dir)).apply { mkdirs() }
        return root.absolutePath + File.separator + fileName
    }
}
