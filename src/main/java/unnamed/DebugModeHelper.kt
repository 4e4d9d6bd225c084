/*
 * Keeps a debug device id in a text file at the external storage root and offers debug checks
 * through a checker that can be swapped out. saveDevicesId overwrites that file. readDevicesId
 * needs both storage permissions, reads the file and keeps a non-empty result in cachedDevicesId.
 * isDebugMode and isNotDebugMode ask the checker passed to setChecker, and both report not-debug
 * until one is set.
 */
package unnamed

import android.os.Environment
import android.text.TextUtils
import com.blankj.utilcode.util.PermissionUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

/**
 * 描述：调试助手
 */
object DebugModeHelper {

    private const val DEBUG_MODE_TAG = "debug_mode_tag"

    /**
     * Holds the last non-empty id that was read. readDevicesId only returns early when this is
     * non-empty, so an empty result is worked out again on the next call. saveDevicesId does not
     * update this value.
     */
    private var cachedDevicesId: String? = null

    private fun debugConfigFile(): File {
        //外部存储根路径
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        return File(
            externalStorageDirectory.absolutePath + File.separator + "debug_config.txt"
        )
    }

    /**
     * 保存debug模式设备id
     */
    fun saveDevicesId(devicesId: String) {
        val destConfigFile = debugConfigFile()
        if (!destConfigFile.exists()) {
            destConfigFile.createNewFile()
        }
        var bufferedWriter: BufferedWriter? = null
        try {
            // FileOutputStream without append mode truncates the file, so it holds only the latest
            // id.
            bufferedWriter = BufferedWriter(OutputStreamWriter(FileOutputStream(destConfigFile)))
            bufferedWriter.write(devicesId)
        } catch (e: Exception) {
            // 写入失败时忽略
        } finally {
            if (bufferedWriter != null) {
                bufferedWriter.close()
            }
        }
    }

    /**
     * 读取保存的devicesId，如果返回为空的话，表示有一下情况：
     * 1、没有拿到读写权限
     * 2、config文件为空
     * 3、config文件不存在或读取出错
     */
    @Throws(IOException::class)
    fun readDevicesId(): String {
        if (!TextUtils.isEmpty(cachedDevicesId)) {
            return cachedDevicesId!!
        }

        var devicesId = ""
        // Both read and write permissions must be granted, or the empty id is returned without
        // touching the file.
        if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            cachedDevicesId = devicesId
            return devicesId
        }

        val debugConfigFile = debugConfigFile()
        if (debugConfigFile.exists()) {
            var bufferedReader: BufferedReader? = null
            try {
                bufferedReader = BufferedReader(InputStreamReader(FileInputStream(debugConfigFile)))
                val sb = StringBuilder()
                var line: String?
                line = bufferedReader.readLine()
                // Reading stops at the first empty line or at end of file, and lines are joined
                // with no separator. For example, "ab", "cd", "", "ef" gives "abcd".
                while (!TextUtils.isEmpty(line)) {
                    sb.append(line)
                    line = bufferedReader.readLine()
                }
                devicesId = sb.toString()
            } catch (e: Exception) {
                // 读取失败时返回空字符串
            } finally {
                if (bufferedReader != null) {
                    bufferedReader.close()
                }
            }
        }
        cachedDevicesId = devicesId
        return devicesId
    }

    /**
     * 未设置checker时返回false
     */
    fun isDebugMode(): Boolean {
        // This uses hasConfigFile, not isDebugEnabled. With one checker, isDebugMode and
        // isNotDebugMode can therefore both be true, for example when hasConfigFile is true and
        // isDebugEnabled is false.
        return checker?.hasConfigFile() ?: false
    }

    private var checker: DebugChecker? = null
    fun isNotDebugMode(): Boolean {
        return checker?.isDebugEnabled()?.not() ?: true
    }

    fun setChecker(build: DebugChecker) {
        DebugModeHelper.checker = build
    }

    interface DebugChecker {
        fun isDebugEnabled(): Boolean
        fun hasConfigFile(): Boolean
    }
}
