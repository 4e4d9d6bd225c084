package unnamed

import android.net.Uri
import com.blankj.utilcode.util.UriUtils

/** 内容地址 -> 本地文件路径 */
object PathResolver {
    fun getPath(uri: Uri): String = if (uri.scheme == "file") uri.path ?: "" else UriUtils.uri2File(uri)?.absolutePath ?: ""
}
