package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface LandingListener : BaseListener {
    fun onLandingLoaded(t: LandingBean)
}
