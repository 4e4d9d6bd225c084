/*
 * The two results of one load: the wallpaper list, or an int error type.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A category's wallpaper list on the channel pages. */
interface MiscListView {
    fun onLoadSuccess(list: ArrayList<WallPaperBean>)

    fun onLoadError(errorType: Int)
}
