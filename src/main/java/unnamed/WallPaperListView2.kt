/*
 * Chains delivery setWallPapers to showWallPapers to onDataLoaded so a page can override any link,
 * and routes onLoadError to onLoadFailed; the final hooks are empty by default.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 已设置壁纸列表页：[setWallPapers] 交给页面的 [showWallPapers] / [onDataLoaded]；失败交给 [onLoadFailed] */
interface WallPaperListView2 : BaseCallback {
    fun setWallPapers(list: ArrayList<WallPaperBean>) = showWallPapers(list)
    fun showWallPapers(list: ArrayList<WallPaperBean>) = onDataLoaded(list)
    fun onDataLoaded(data: ArrayList<WallPaperBean>) {}

    override fun onLoadError(code: Int) = onLoadFailed(code)
    fun onLoadFailed(errCode: Int) {}
}
