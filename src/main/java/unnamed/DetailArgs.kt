package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** What the detail pages open with: the list to page through and the index to start at. */
class DetailArgs(val wallPapers: ArrayList<WallPaperBean>, val currentIndex: Int)
