/*
 * Callback interface that adds one notification delivering the loaded list of landing beans.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface LandingView : BaseCallback {
    fun onLandingLoaded(landingBeans: ArrayList<LandingBean>)
}
