/*
 * Holds a mutable wallpaper list and an index into it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

public class WallPaperHolder {
    public var currentIndex=0

    public var wallPapers=ArrayList<WallPaperBean>()
}
