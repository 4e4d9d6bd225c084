package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

interface SearchGuessCallback : BaseCallback {
    fun onGuessLoaded(fullModel: SearchGuessParentBean?)
}
