/*
 * Mutable holder wrapping a list of wallpaper beans.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperList(var wallPaperList: ArrayList<WallPaperBean>)
