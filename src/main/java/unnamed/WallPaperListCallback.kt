/*
 * Callback that receives a loaded wallpaper list, extending BaseCallback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 专用于获取壁纸列表的回调
 */
interface WallPaperListCallback : BaseCallback{
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)
}
