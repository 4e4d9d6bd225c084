/*
 * Receives loaded recommendations; errors go to showEmptyView with the code, which does nothing
 * unless overridden.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

interface PopularRecommendCallback: BaseCallback {
    fun onRecommendLoaded(bean: PopularRecommendBean)

    /** The recommendation request failed. */
    override fun onLoadError(code: Int) = showEmptyView(code)

    fun showEmptyView(loadCount: Int) {}
}
