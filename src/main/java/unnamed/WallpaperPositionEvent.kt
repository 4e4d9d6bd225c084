/*
 * An immutable event pairing a wallpaper with its new position in the detail list, read through
 * plain getters.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 壁纸在详情列表里的位置变化 */
class WallpaperPositionEvent(private val wallPaper: WallPaperBean, private val position: Int) {
    fun getWallPaper(): WallPaperBean = wallPaper
    fun getPosition(): Int = position
}
