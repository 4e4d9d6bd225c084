package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

/**
 * A page that shows a list of wallpapers that HomePresenter fetched. The pages name the same
 * hooks in several forms; each form hands on to the next, so a page overrides the one it uses.
 */
interface KeywordsView : BaseCallback {
    fun showKeywords(list: ArrayList<WallPaperBean>) = showWallPapers(list)

    fun showWallPapers(data: ArrayList<WallPaperBean>) = onLoadSuccess(data)

    fun onLoadSuccess(list: ArrayList<WallPaperBean>) = onDataLoaded(list)

    fun onDataLoaded(newData: ArrayList<WallPaperBean>) {}

    /** The request failed. */
    override fun onLoadError(code: Int) = onLoadFailed(code)

    fun onLoadFailed(code: Int) = onRefreshError(code)

    fun onRefreshError(code: Int) = onError(code)

    fun onError(code: Int) {}
}
