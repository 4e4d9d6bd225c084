/*
 * Two default methods forward the calls: showWallPapers goes to showSearchResult, and defaults
 * goes to onLoadError with code 0. Implementers write only the two abstract methods.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The search result list. */
interface SearchView {
    fun showWallPapers(wallpapers: ArrayList<WallPaperBean>, keyWord: String) = showSearchResult(wallpapers, keyWord)

    fun showSearchResult(wallpapers: ArrayList<WallPaperBean>, keyWord: String)

    /** The search failed: the list falls back to its empty state. */
    fun defaults() = onLoadError(0)

    fun onLoadError(code: Int)
}
