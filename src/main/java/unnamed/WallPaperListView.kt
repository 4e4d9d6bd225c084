/*
 * Adapts list results to page hooks: showWallPapers forwards the list to onDataLoaded, and a load
 * error forwards its code to showEmptyOnError; both hooks do nothing unless overridden.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 按类型加载的壁纸列表页：[showWallPapers] 交给页面的 [onDataLoaded]；请求失败交给 [showEmptyOnError] */
interface WallPaperListView : BaseCallback {
    fun showWallPapers(list: ArrayList<WallPaperBean>) = onDataLoaded(list)
    fun onDataLoaded(data: ArrayList<WallPaperBean>) {}

    override fun onLoadError(code: Int) = showEmptyOnError(code)
    fun showEmptyOnError(pageNo: Int) {}
}
