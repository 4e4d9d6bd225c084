package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

interface KeywordsView : BaseCallback {
    fun showKeywords(list: ArrayList<WallPaperBean>)
}
