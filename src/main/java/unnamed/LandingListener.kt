package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface LandingListener : BaseListener {
    fun onLandingLoaded(t: LandingBean)

    /** The landing request failed ([errorType] 0: no answer). */
    fun onLoadFailed(errorType: Int) {}
}
