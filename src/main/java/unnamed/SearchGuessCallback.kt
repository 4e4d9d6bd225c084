package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

interface SearchGuessCallback : BaseCallback {
    fun onGuessLoaded(fullModel: SearchGuessParentBean?)

    /** The request for the guesses started (1) or ended (0). */
    fun onLoadingState(i: Int) {}
}
