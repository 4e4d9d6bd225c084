package unnamed

import android.net.Uri
import com.google.android.exoplayer2.MediaItem

/** 本地视频文件作为播放器的媒体 */
object VideoMedia {
    fun fromUri(uri: Uri): MediaItem = MediaItem.fromUri(uri)
}
