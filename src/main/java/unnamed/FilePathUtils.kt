/*
 * resolve only wraps the path in a File. prepare returns the same File it was given, after the
 * directory and delete steps.
 */
package unnamed

import java.io.File

/** 保存文件前准备目标路径 */
object FilePathUtils {
    fun resolve(filePath: String): File = File(filePath)

    /** 建好上级目录, 删掉同名旧文件 */
    fun prepare(file: File): File {
        file.parentFile?.mkdirs()
        if (file.exists()) file.delete()
        return file
    }
}
