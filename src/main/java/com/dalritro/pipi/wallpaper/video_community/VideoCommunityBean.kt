/*
 * A serializable feed video with its ids, thumbnail and video urls, flags for making a wallpaper
 * from it, a start time and its source video configurations.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep
import java.io.Serializable

/** One video of the video community feed, with the configurations it was made from. */
@Keep
class VideoCommunityBean : Serializable {
    var id: String = ""
    var videoId: String? = ""
    var thumbUrl: String? = ""
    var videoUrl: String? = ""
    var make: Boolean = false
    var userMakeWallpaper: Boolean = false
    var userMakeWallpaperId: String? = null
    var startTime: Long = 0
    var sourceVideoConfigList: ArrayList<VideoConfigBean>? = null
}
