/*
 * Receives the outcome of a wallpaper page load: the loaded list, or an error code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 壁纸分页列表的页面 */
interface HomeWallpaperView {
    fun onDataLoaded(list: ArrayList<WallPaperBean>)

    fun onLoadError(code: Int)
}
