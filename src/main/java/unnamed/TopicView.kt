/*
 * A topic page's callbacks for a loaded topic and for a failure type.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

/** A topic's page: its header and wallpapers. */
interface TopicView {
    fun onTopicLoaded(tagWallpaperBean: TopicWallPaperBean)

    fun onLoadFailed(type: Int)
}
